package app.ui.fileselect;

/**
 * Shows the folders already stored on the holder's fragment again.
 */
public class RefreshFoldersRunnable implements Runnable {
    public final FolderContentFragment.Holder outer;

    public RefreshFoldersRunnable(FolderContentFragment.Holder holder) {
        this.outer = holder;
    }

    @Override
    public void run() {
        outer.fragment.setFolders(outer.fragment.folders);
    }
}
