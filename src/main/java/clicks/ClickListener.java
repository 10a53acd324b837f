package clicks;

import listeners.IndexedClickListener;

/**
 * An ad screen's tap, by its case in IndexedClickListener.
 */
public class ClickListener extends IndexedClickListener {
    public ClickListener(Object owner, int index) {
        super(owner, index);
    }
}
