/*
 * Receives folders loaded by ConnectSession, sorts the passed list in place by DirectoryEntry's
 * natural ordering, and hands it to FolderListFragment2.setFolders.
 */
package app.ui.fileselect;

import app.hotspot.ConnectSession;
import e.d.u.a.files.model.DirectoryEntry;

import java.util.Collections;
import java.util.List;

public class FolderListCallback2 implements ConnectSession.FolderCallback {
    public final FolderListFragment2 fragment;

    @Override
    public void onFoldersLoaded(List<DirectoryEntry> folders) {
        Collections.sort(folders);
        this.fragment.setFolders(folders);
    }

    public FolderListCallback2(FolderListFragment2 fragment) {
        this.fragment = fragment;
    }
}
