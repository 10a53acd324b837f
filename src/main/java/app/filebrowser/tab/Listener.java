package app.filebrowser.tab;

/**
 * Pair of callbacks taking an item of type T: a row tapped, and a row's selection toggled.
 */
public interface Listener<T> {
    void onItemClick(T t);
    void onItemSelected(T t);
}
