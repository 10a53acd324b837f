/*
 * Binds StorageInfo items to rows of item_storage_root, showing the root's name and its free space
 * over its total space. Each bind installs a click listener that captures that row's item and
 * passes it to the OnFolderSelectedListener given at construction. The binder keeps no other
 * state, so the listener alone decides what opening a root does.
 */
package app.filebrowser.tab.adapter;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;

import app.R;
import app.files.StorageInfo;

/**
 * A storage root's row in the file tab: its name and free space; a tap opens it.
 */
public class FolderItemBinder extends ItemViewBinder<StorageInfo, FolderItemBinder.Holder> {

    public interface OnFolderSelectedListener {
        void onFolderSelected(StorageInfo folder);
    }

    public final OnFolderSelectedListener listener;

    public FolderItemBinder(OnFolderSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_storage_root, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final StorageInfo item) {
        holder.name.setText(item.name);
        // Free space comes first, then total, each formatted by Formatter.formatFileSize for the
        // row's context, so a root with 1.5 billion bytes free out of 32 billion reads something
        // like "1.50 GB / 32.00 GB".
        holder.size.setText(Formatter.formatFileSize(holder.itemView.getContext(), item.availableBytes)
                + " / " + Formatter.formatFileSize(holder.itemView.getContext(), item.totalBytes));
        // The listener is replaced on every bind, so a recycled row reports the item it now shows
        // and not the one it first held.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFolderSelected(item);
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView size;

        /**
         * Views are looked up once per created row and reused on every later bind of that holder.
         */
        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item);
            size = itemView.findViewById(R.id.size);
        }
    }
}
