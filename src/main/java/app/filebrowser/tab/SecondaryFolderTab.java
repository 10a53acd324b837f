package app.filebrowser.tab;

import app.R;
import e.d.u.a.model.EmptyFlagB;
import app.ui.fileselect.SecondaryFolderFragment;
import d.m.a.a;
import d.m.a.j_2;
import d.m.a.p;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a new SecondaryFolderFragment in briage_container each time showContent runs.
 */
public class SecondaryFolderTab extends TabFragmentBase {

    @Override
    public void showContent() {
        j_2 fragmentManager = (j_2) p();
        p bst = new a(fragmentManager);
        SecondaryFolderFragment fragment = new SecondaryFolderFragment();
        bst.b(R.id.briage_container, fragment);
        bst.a();
    }

    @Override
    public void G() {
        super.G();
    }

    @Override
    public void H() {
        super.H();
    }

    /**
     * The greenrobot ThreadMode.MAIN setting delivers EmptyFlagB events on the main thread.
     */
    @m.a.a.i_2(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyFlagB event) {
        new StringBuilder().append("onEvent: ShowSecondFolderEvent: ");
        throw null;
    }
}
