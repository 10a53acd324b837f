/*
 * Implements the session's items-loaded listener for the FolderLoadTab that creates it, and keeps
 * that tab in owner.
 */
package app.filebrowser.tab;

import e.d.u.a.files.model.DirectoryEntry;
import app.hotspot.ConnectSession;

import java.util.List;

public class FolderLoadCallback implements ConnectSession.ItemsLoadedListener {

    public final FolderLoadTab owner;

    public FolderLoadCallback(FolderLoadTab tab) {
        owner = tab;
    }

    @Override
    public void onItemsLoaded(List<DirectoryEntry> result) {
    }
}
