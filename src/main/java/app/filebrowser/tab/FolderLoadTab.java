/*
 * Tab that shows a FolderContentFragment in its container and, once its view exists, starts a
 * ConnectSession load task from the HotspotSession store, passing it a FolderLoadCallback bound to
 * this tab. The task is cancelled and cleared in onDestroyView, so each recreated view starts a
 * fresh task. Back handling acts on the folder fragment's adapter before the base removes the top
 * child.
 */
package app.filebrowser.tab;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.R;
import app.hotspot.ConnectSession;
import app.hotspot.HotspotSession;
import app.ui.fileselect.FolderContentFragment;
import d.m.a.a;
import d.m.a.j_2;
import d.m.a.p;

/**
 * 资源管理器Fragment
 */
public class FolderLoadTab extends TabFragmentBase {

    public ConnectSession.LoadTask loadTask;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before any task was stored; clearing the field
        // stops a second cancel on a later destroy.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }


    @Override
    public boolean onBackPressed() {
        // When the fragment got here is a FolderContentFragment with an adapter, that adapter's
        // a_5.a() is called before the base removes the top child; the base's result is returned.
        Fragment target = z();
        if (target != null && target instanceof FolderContentFragment) {
            FolderContentFragment contentFragment = (FolderContentFragment) target;
            if (contentFragment.adapter != null) {
                contentFragment.adapter.a_5.a();
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void showContent() {
        j_2 fragmentManager = (j_2) p();
        p newTransaction = new a(fragmentManager);

        Fragment fragment = new FolderContentFragment();
        // the shown folder fragment becomes this tab's target fragment
        setTargetFragment(fragment, 10);
        newTransaction.b(R.id.briage_container, fragment);
        newTransaction.a();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base class runs showContent first. The task is then stored so onDestroyView() can
        // cancel it.
        super.onViewCreated(view, savedInstanceState);
        ConnectSession session = HotspotSession.getInstance().store;
        ConnectSession.LoadTaskImpl task = session.new LoadTaskImpl(new FolderLoadCallback(this));
        loadTask = task;
        task.start();
    }


}
