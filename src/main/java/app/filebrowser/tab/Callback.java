package app.filebrowser.tab;

/**
 * Single-method callback that receives one result value of type T.
 */
public interface Callback<T> {
    void onResult(T t);
}
