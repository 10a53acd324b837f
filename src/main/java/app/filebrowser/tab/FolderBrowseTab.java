/*
 * Tab that shows a FolderListFragment2 in its child container, passing it this tab's own
 * arguments, and takes its layout and back handling from TabFragmentBase. On back, the base first
 * removes the top child if more than one is present, then this class redraws the last child in the
 * list when it is a FolderListFragment2 with an adapter, so the folder screen still showing
 * reflects current rows. navigateBack gives other screens the same path as the back key.
 */
package app.filebrowser.tab;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.R;
import app.ui.fileselect.FolderListFragment2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * 资源管理器Fragment
 */
public class FolderBrowseTab extends TabFragmentBase {
    @Override
    public boolean onBackPressed() {
        // The base runs first and its answer is what gets returned; the adapter refresh below runs
        // whether or not a child was removed.
        boolean handled = super.onBackPressed();
        FragmentManager folderBrowseFragmentManager = getChildFragmentManager();
        List<Fragment> fragmentList = folderBrowseFragmentManager.getFragments();
        if (fragmentList.size() > 0) {
            Fragment last = fragmentList.get(fragmentList.size() - 1);
            if (last instanceof FolderListFragment2) {
                FolderListFragment2 folderListFragment = (FolderListFragment2) last;
                if (folderListFragment.adapter != null) {
                    folderListFragment.adapter.notifyDataSetChanged();
                }
            }
        }
        return handled;
    }

    @Override
    public void showContent() {
        FragmentManager folderBrowseFragmentManager = getChildFragmentManager();
        FragmentTransaction folderBrowseTransaction = folderBrowseFragmentManager.beginTransaction();
        Fragment last = new FolderListFragment2();
        // the tab's type (media or images) goes on to its folder list
        last.setArguments(getArguments());
        folderBrowseTransaction.replace(R.id.briage_container, last);
        folderBrowseTransaction.commit();
    }

    /**
     * The detail screen's back button: as the back key, the top folder screen leaves.
     */
    public void navigateBack() {
        onBackPressed();
    }

    /**
     * These lifecycle overrides only pass through to the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
