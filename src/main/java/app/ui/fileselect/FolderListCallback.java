/*
 * Receives the folder list from a ConnectSession.LoadFoldersTask and writes it into the
 * FolderListFragment it was built with. Entries are sorted and stored in folders before any view
 * work, so getFolders() returns them in the order the rows are built from; then the progress bar
 * is hidden and either the empty view or a newly built adapter is shown.
 */
package app.ui.fileselect;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.R;
import app.filebrowser.tab.FolderItemSpacing;
import app.filebrowser.tab.item.DirectoryBinder;
import app.hotspot.ConnectSession;
import e.d.u.a.files.model.DirectoryEntry;

import java.util.Collections;
import java.util.List;

public class FolderListCallback implements ConnectSession.ListCallback {
    public final FolderListFragment folderFragment;

    public FolderListCallback(FolderListFragment folderFragment) {
        this.folderFragment = folderFragment;
    }

    @Override
    public void onFoldersLoaded(List<DirectoryEntry> entries) {
        // Collections.sort() reorders the given list in place, so folders holds the sorted order.
        Collections.sort(entries);
        folderFragment.folders = entries;

        if (folderFragment.progressBar != null) {
            folderFragment.progressBar.setVisibility(View.GONE);
        }
        // An empty result leaves any earlier adapter untouched and only reveals the empty view.
        if (entries == null || entries.isEmpty()) {
            if (folderFragment.emptyView != null) {
                folderFragment.emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // The adapter is rebuilt on every non-empty result so it shows the same list as
        // folders. Spacing and the layout manager are set once per view.
        boolean freshView = folderFragment.recyclerView.getAdapter() == null;
        folderFragment.adapter = new i.a.a.f_2(entries);
        folderFragment.adapter.a(DirectoryEntry.class, new DirectoryBinder(folderFragment));
        folderFragment.recyclerView.setAdapter(folderFragment.adapter);
        if (freshView) {
            folderFragment.recyclerView.a(
                new FolderItemSpacing(folderFragment.getResources().getDimension(R.dimen.dp_6), folderFragment.getResources().getDimension(R.dimen.dp_6)));
            folderFragment.recyclerView.setLayoutManager(new LinearLayoutManager(folderFragment.getContext(), LinearLayoutManager.VERTICAL, false));
        }
    }
}
