package app.transfer.ui.list.binder;

import android.content.Context;

import app.R;
import e.d.u.a.cache.StringEntry;
import e.d.u.a.ui.ItemChangeListener;

/**
 * A group's header row in the selected-files dialog: the group's title with its count, its size,
 * and a clear button (the icon given) that takes the group out of the selection through the
 * listener.
 */
public class TabHeaderBinder extends FileItemBinder<StringEntry> {
    public final Context context;

    public TabHeaderBinder(Context context, ItemChangeListener listener, int clearIcon) {
        super(listener, clearIcon, R.layout.item_selected_header);
        this.context = context;
    }
}
