package app.transfer.ui.list.binder;

import androidx.annotation.NonNull;

import e.d.u.a.cache.ThumbnailEntry;
import e.d.u.a.ui.ItemChangeListener;

/**
 * An app's row in the selected-files dialog: its icon, name and size, and a clear button (the icon
 * given) that takes it out of the selection through the listener.
 */
public class ImageItemBinder extends FileItemBinder<ThumbnailEntry> {

    public ImageItemBinder(ItemChangeListener listener, int clearIcon) {
        super(listener, clearIcon);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, ThumbnailEntry entry) {
        super.onBindViewHolder(holder, entry);
        holder.icon.setImageBitmap(entry.bitmap);
    }
}
