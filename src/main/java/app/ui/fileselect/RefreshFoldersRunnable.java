package app.ui.fileselect;

/**
 * Shows the folders already stored on the fragment again.
 */
public class RefreshFoldersRunnable implements Runnable {
    public final FolderListFragment2 fragment;

    public RefreshFoldersRunnable(FolderListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setFolders(fragment.folders);
    }
}
