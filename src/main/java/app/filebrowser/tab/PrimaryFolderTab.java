package app.filebrowser.tab;

import app.R;
import app.ui.fileselect.PrimaryFolderFragment;
import d.m.a.a;
import d.m.a.j_2;
import d.m.a.p;

public class PrimaryFolderTab extends TabFragmentBase {

    @Override
    public void showContent() {
        j_2 fragmentManager = (j_2) p();
        p bst = new a(fragmentManager);
        // The tab's content is a new PrimaryFolderFragment, placed in briage_container every time
        // showContent runs.
        PrimaryFolderFragment fragment = new PrimaryFolderFragment();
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
}
