package app.filebrowser.tab;

/**
 * Pair of callbacks taking an item of type T, for additions and removals.
 */
public interface Listener<T> {
    void onItemAdded(T t);
    void onItemRemoved(T t);
}
