package adui;

import listeners.IndexedClickListener;

/**
 * An ad screen's tap, by its case in IndexedClickListener.
 */
public class ActionClickListener extends IndexedClickListener {
    public ActionClickListener(Object owner, int index) {
        super(owner, index);
    }
}
