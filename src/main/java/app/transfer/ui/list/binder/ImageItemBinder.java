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
import e.d.u.a.cache.ThumbnailEntry;
import e.d.u.a.ui.ItemChangeListener;

/**
 * An app's row in the selected-files dialog: its icon, name and size, and a clear button (the icon
 * given) that takes it out of the selection through the listener.
 */
public class ImageItemBinder extends ItemViewBinder<ThumbnailEntry, ImageItemBinder.Holder> {
    public final ItemChangeListener listener;
    public final int clearIcon;

    public ImageItemBinder(ItemChangeListener listener, int clearIcon) {
        this.listener = listener;
        this.clearIcon = clearIcon;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_selected_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final ThumbnailEntry entry) {
        holder.name.setText(entry.name);
        holder.size.setText(Formatter.formatFileSize(holder.itemView.getContext(), entry.size));
        holder.icon.setImageBitmap(entry.bitmap);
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
