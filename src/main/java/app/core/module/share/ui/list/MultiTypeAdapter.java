package app.core.module.share.ui.list;

import java.util.ArrayList;
import java.util.List;

/**
 * The transfer list's adapter: the multitype adapter over the list in items, which the screen
 * edits in place or replaces.
 */
public class MultiTypeAdapter extends com.drakeet.multitype.MultiTypeAdapter {
    public List items = new ArrayList<>();

    @Override
    public List<Object> getItems() {
        return items;
    }

    @Override
    public void setItems(List<?> items) {
        this.items = items;
    }

    /**
     * Binds the row at the position again.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }
}
