/*
 * Tab whose content is a new PrimaryFolderFragment, which replaces whatever the child container
 * holds each time showContent runs. Its layout and back handling come from TabFragmentBase, which
 * keeps one child.
 */
package app.filebrowser.tab;

import app.R;
import app.ui.fileselect.PrimaryFolderFragment;
import androidx.fragment.app.FragmentTransaction;

public class PrimaryFolderTab extends TabFragmentBase {

    @Override
    public void showContent() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        PrimaryFolderFragment fragment = new PrimaryFolderFragment();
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
}
