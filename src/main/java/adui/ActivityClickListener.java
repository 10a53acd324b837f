package adui;

import listeners.IndexedClickListener;

/**
 * An ad screen's tap, by its case in IndexedClickListener.
 */
public class ActivityClickListener extends IndexedClickListener {
    public ActivityClickListener(Object owner, int index) {
        super(owner, index);
    }
}
