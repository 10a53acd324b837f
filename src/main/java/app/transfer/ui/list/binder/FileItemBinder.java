/*
 * Binds a BaseEntry row: its name, the text from sizeText, and a clear button with the given icon.
 * The button reports the entry and its adapter position to the ItemChangeListener. Subclasses can
 * override sizeText, and the three-argument constructor lets a row use its own layout, as long as
 * that layout has the view ids Holder looks up.
 */
package app.transfer.ui.list.binder;

import android.content.Context;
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
 * A media, audio or image file's row in the selected-files dialog: its name and size, and a clear
 * button (the icon given) that takes it out of the selection through the listener. The dialog's
 * other rows are this row with their own layout, size text or icon.
 */
public class FileItemBinder<T extends BaseEntry> extends ItemViewBinder<T, FileItemBinder.Holder> {
    public final ItemChangeListener listener;
    public final int clearIcon;
    public final int layout;

    public FileItemBinder(ItemChangeListener listener, int clearIcon) {
        // The two-argument form uses item_selected_file as the layout.
        this(listener, clearIcon, R.layout.item_selected_file);
    }

    public FileItemBinder(ItemChangeListener listener, int clearIcon, int layout) {
        this.listener = listener;
        this.clearIcon = clearIcon;
        this.layout = layout;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final T entry) {
        holder.name.setText(entry.name);
        holder.size.setText(sizeText(holder.itemView.getContext(), entry));
        // The icon and click listener are set on every bind because rows are recycled.
        holder.clear.setImageResource(clearIcon);
        holder.clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at bind, so it matches where the
                // row is now. RecyclerView reports NO_POSITION (-1) if the row was removed before
                // the click was handled.
                listener.onItemChanged(entry, holder.getAdapterPosition());
            }
        });
    }

    public CharSequence sizeText(Context context, T entry) {
        // Converts bytes to text; for example, 1536 bytes shows as about 1.5 kB.
        return Formatter.formatFileSize(context, entry.size);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView size;
        public final ImageView icon;
        public final ImageView clear;

        public Holder(View itemView) {
            super(itemView);
            // findViewById returns null for an id the layout lacks. name, size and clear are used
            // on every bind, so any layout passed in must contain them, while icon is looked up
            // but never set here.
            name = itemView.findViewById(R.id.tv_item);
            size = itemView.findViewById(R.id.size);
            icon = itemView.findViewById(R.id.iv_photo);
            clear = itemView.findViewById(R.id.clearbtn);
        }
    }
}
