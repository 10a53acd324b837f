/*
 * Lists the folder choices for the fragment's currentPath on whatever thread runs this task. It
 * then posts the result to the main handler, which replaces folderList and redraws the fragment.
 */
package app.share.permission;

import app.hotspot.FileUtils;

/**
 * Lists the folders of the chooser's path off the main thread, then shows them on it.
 */
public class FolderLoadTask implements Runnable {
    public final FolderChooseFragment fragment;

    public FolderLoadTask(FolderChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A fragment without a context is detached, so nothing is listed or posted.
        if (fragment.getContext() == null) {
            return;
        }
        final java.util.List<e.d.u.a.files.model.FolderInfo> folders = FileUtils.listFolderChoices(fragment.getContext(), fragment.currentPath);
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The list is replaced even if the fragment is no longer added; only the redraw is
                // skipped.
                fragment.folderList.clear();
                fragment.folderList.addAll(folders);
                if (fragment.isAdded()) {
                    fragment.refreshView();
                }
            }
        });
    }
}
