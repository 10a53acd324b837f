package app.filebrowser.tab;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.R;
import app.ui.fileselect.FolderListFragment2;
import d.m.a.a;
import d.m.a.i_2;
import d.m.a.j_2;
import d.m.a.p;

import java.util.List;

/**
 * 资源管理器Fragment
 */
public class FolderBrowseTab extends TabFragmentBase {
    @Override
    public boolean onBackPressed() {
        // The base pop runs first. The fragment examined below is whatever sits last in the list
        // afterwards.
        boolean handled = super.onBackPressed();
        i_2 folderBrowseFragmentManager = p();
        List<Fragment> fragmentList = folderBrowseFragmentManager.a();
        if (fragmentList.size() > 0) {
            Fragment last = fragmentList.get(fragmentList.size() - 1);
            if (last instanceof FolderListFragment2) {
                FolderListFragment2 folderListFragment = (FolderListFragment2) last;
                // The adapter step is skipped when the adapter is null, and it never changes the
                // returned result.
                if (folderListFragment.adapter != null) {
                    folderListFragment.adapter.a_5.a();
                }
            }
        }
        return handled;
    }

    @Override
    public void showContent() {
        j_2 folderBrowseFragmentManager = (j_2) p();
        p folderBrowseTransition = new a(folderBrowseFragmentManager);
        Fragment last = new FolderListFragment2();
        folderBrowseTransition.b(R.id.briage_container, last);
        folderBrowseTransition.a();
    }

    @Override
    public void G() {
        super.G();
    }

    @Override
    public void H() {
        super.H();
    }

    @Override
    public void E() {
        super.E();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }
}
