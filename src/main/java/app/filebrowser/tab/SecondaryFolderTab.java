/*
 * Tab whose content is a new SecondaryFolderFragment, which replaces the child container's
 * contents each time showContent runs. Its layout and back handling come from TabFragmentBase, so
 * back removes children until one is left. It also declares a main-thread EventBus subscriber for
 * EmptyFlagB events.
 */
package app.filebrowser.tab;

import app.R;
import e.d.u.a.model.EmptyFlagB;
import app.ui.fileselect.SecondaryFolderFragment;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.ThreadMode;

public class SecondaryFolderTab extends TabFragmentBase {

    @Override
    public void showContent() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        SecondaryFolderFragment fragment = new SecondaryFolderFragment();
        transaction.replace(R.id.briage_container, fragment);
        transaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyFlagB event) {
        new StringBuilder().append("onEvent: ShowSecondFolderEvent: ");
        throw null;
    }
}
