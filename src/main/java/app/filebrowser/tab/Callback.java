package app.filebrowser.tab;

/**
 * Single-method callback that receives one row of type T whose selection is toggled.
 */
public interface Callback<T> {
    void toggleFileSelection(T t);
}
