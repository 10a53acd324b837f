/*
 * Base for the folder tabs. It inflates a shared tab layout with a child container, calls
 * showContent once the view exists so each subclass fills that container, and handles back by
 * removing the newest child fragment while more than getBackStackKeepCount children remain. Every
 * subclass shown overrides showContent.
 */
package app.filebrowser.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.R;
import app.share.permission.BaseFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class TabFragmentBase extends BaseFragment {
    @Override
    public boolean onBackPressed() {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // With the default keep count of 1 and two children, the later one is removed and true is
        // returned; with one child, false is returned so the caller handles back.
        if (fragments.size() > getBackStackKeepCount()) {
            Fragment fragment = fragments.get(fragments.size() - 1);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_folder, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The fragment is set as the root view's touch listener before showContent adds the first
        // child.
        view.setOnTouchListener(this);
        showContent();
    }

    public int getBackStackKeepCount() {
        return 1;
    }

    public void showContent() {
        throw new NullPointerException();
    }
}
