/*
 * Binds app.files.FileNode items to rows of item_file_node and routes their taps to the
 * FileListFragment. The check box state is read from the shared HotspotSession store's sender
 * shareItems on every bind, so it follows the selection rather than the view's own state. sizeText
 * and onRowClick are the two hooks that FolderNodeBinder overrides, to show a child count and to
 * open a folder on a row tap.
 */
package app.filebrowser.tab.item;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;

import app.R;
import app.files.FileNode;
import app.hotspot.HotspotSession;
import app.ui.fileselect.FileListFragment;

/**
 * A file's row in the file tree: its name, size, and a check box that toggles it in the send
 * selection (so does a tap on the row). A folder's row is this row with its own size text and tap.
 */
public class FileNodeBinder extends ItemViewBinder<FileNode, FileNodeBinder.Holder> {
    public final FileListFragment fragment;

    public FileNodeBinder(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_file_node, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final FileNode node) {
        holder.name.setText(node.name);
        holder.size.setText(sizeText(holder.itemView.getContext(), node));
        // This is set on every bind because holders are recycled. contains uses FileNode equality,
        // so a node equal to a selected one shows as checked.
        holder.checkBox.setChecked(HotspotSession.getInstance().store.senderData.shareItems.contains(node));
        // The click only calls the fragment's onItemSelected, which changes the selection. The box
        // shows shareItems again the next time the row is bound.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onItemSelected(node);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(node);
            }
        });
    }

    /**
     * In this class the size text is the file's byte count in locale units. FolderNodeBinder
     * overrides it to show the number of children.
     */
    public CharSequence sizeText(Context context, FileNode node) {
        return Formatter.formatFileSize(context, node.size);
    }

    /**
     * In this class a tap on the row toggles the file just like the check box does.
     * FolderNodeBinder overrides it so a tap opens the folder instead.
     */
    public void onRowClick(FileNode node) {
        fragment.onItemSelected(node);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView size;
        public final CheckBox checkBox;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item);
            size = itemView.findViewById(R.id.size);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
