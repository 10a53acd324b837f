/*
 * Re-runs showFiles() with the fragment's stored list, showing a list deferred during an
 * animation.
 */
package app.ui.fileselect;

public class RefreshFilesRunnable implements Runnable {
    public final FileListFragment fragment;

    public RefreshFilesRunnable(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showFiles(fragment.files);
    }
}
