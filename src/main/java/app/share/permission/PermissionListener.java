/*
 * An item change listener that forwards both plain and animated changes to
 * ChooseFoldersFragment.unselectItem with the owner and item. The position and animate flag are
 * ignored.
 */
package app.share.permission;

import e.d.u.a.ui.ItemChangeListener;

public class PermissionListener implements ItemChangeListener {

    public final ChooseFoldersFragment owner;

    public PermissionListener(ChooseFoldersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemChanged(Object item, int position) {
        ChooseFoldersFragment.unselectItem(owner, item);
    }

    @Override
    public void onItemChangedAnimated(Object item, int position, boolean animate) {

        ChooseFoldersFragment.unselectItem(owner, item);
    }
}
