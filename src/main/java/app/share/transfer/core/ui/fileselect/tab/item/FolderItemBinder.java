/*
 * Binds a folder row: its name, file count and total size, and a check box ticked when the
 * folder's path is in the session's selected paths. The box forwards to onItemSelected and the row
 * to onItemClick on FolderListFragment2; this binder does not change the selection itself.
 */
package app.share.transfer.core.ui.fileselect.tab.item;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drakeet.multitype.ItemViewBinder;

import app.R;
import app.filebrowser.tab.item.FileNodeBinder;
import app.hotspot.HotspotSession;
import app.hotspot.SenderDataManager;
import app.ui.fileselect.FolderListFragment2;
import e.d.u.a.files.model.DirectoryEntry;

/**
 * A media or image folder's row: its name, its files' size, and a check box that toggles the
 * whole folder in the send selection; a tap on the row opens the folder.
 */
public class FolderItemBinder extends ItemViewBinder<DirectoryEntry, FileNodeBinder.Holder> {
    public final FolderListFragment2 fragment;

    public FolderItemBinder(FolderListFragment2 fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public FileNodeBinder.Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FileNodeBinder.Holder(inflater.inflate(R.layout.item_file_node, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileNodeBinder.Holder holder, final DirectoryEntry folder) {
        // The store is read on every bind, so a row drawn after the selection changes shows the
        // current state.
        SenderDataManager selection = HotspotSession.getInstance().store.senderData;
        holder.name.setText(folder.name);
        // For example, 12 files totalling 3.4 MB show as "12 · 3.4 MB"; Formatter picks the unit
        // and the locale format.
        holder.size.setText(folder.files.size() + " · " + Formatter.formatFileSize(holder.itemView.getContext(), folder.size));
        // Type 2 reads selectedInternalPaths and every other type reads selectedExternalPaths. The
        // match is on the exact path string.
        holder.checkBox.setChecked((fragment.type == 2 ? selection.selectedInternalPaths : selection.selectedExternalPaths).contains(folder.path));
        // A click flips the box visually on its own; whether it stays correct depends on the
        // fragment updating the store and rebinding the row.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onItemSelected(folder);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onItemClick(folder);
            }
        });
    }
}
