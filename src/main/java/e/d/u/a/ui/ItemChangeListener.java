/*
 * Callback interface for an item change at a position, plain or animated.
 */
package e.d.u.a.ui;

public interface ItemChangeListener {

    public void onItemChanged(Object item, int position);

    public void onItemChangedAnimated(Object item, int position, boolean itemState);

}
