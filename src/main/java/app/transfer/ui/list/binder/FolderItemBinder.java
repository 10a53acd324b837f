package app.transfer.ui.list.binder;

import android.content.Context;

import e.d.u.a.cache.BaseEntry;
import e.d.u.a.ui.ItemChangeListener;

/**
 * A file or folder of the file tree in the selected-files dialog: its name, and a file's size, and
 * a clear button (the icon given) that takes it out of the selection through the listener.
 */
public class FolderItemBinder extends FileItemBinder<BaseEntry> {

    public FolderItemBinder(ItemChangeListener listener, int clearIcon) {
        super(listener, clearIcon);
    }

    @Override
    public CharSequence sizeText(Context context, BaseEntry entry) {
        // a folder (type 6) holds its entry count in size
        return entry.type == 6 ? String.valueOf(entry.size) : super.sizeText(context, entry);
    }
}
