/*
 * Callback that receives the data object of a tapped list entry.
 */
package app.ui.navigation;

public interface ItemClickListener {
    void onItemClick(Object data);
}
