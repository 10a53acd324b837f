package app.transfer.ui.list.binder;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;

import app.R;
import e.d.u.a.cache.BaseEntry;
import e.d.u.a.ui.ItemChangeListener;

/**
 * A file or folder of the file tree in the selected-files dialog: its name, and a file's size, and
 * a clear button (the icon given) that takes it out of the selection through the listener.
 */
public class FolderItemBinder extends ItemViewBinder<BaseEntry, FolderItemBinder.Holder> {
    public final ItemChangeListener listener;
    public final int clearIcon;

    public FolderItemBinder(ItemChangeListener listener, int clearIcon) {
        this.listener = listener;
        this.clearIcon = clearIcon;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_selected_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final BaseEntry entry) {
        holder.name.setText(entry.name);
        // a folder (type 6) holds its entry count in size
        holder.size.setText(entry.type == 6 ? String.valueOf(entry.size) : Formatter.formatFileSize(holder.itemView.getContext(), entry.size));
        holder.clear.setImageResource(clearIcon);
        holder.clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChanged(entry, holder.getAdapterPosition());
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView size;
        public final ImageView icon;
        public final ImageView clear;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item);
            size = itemView.findViewById(R.id.size);
            icon = itemView.findViewById(R.id.iv_photo);
            clear = itemView.findViewById(R.id.clearbtn);
        }
    }
}
