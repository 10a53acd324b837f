/*
 * A click listener for one tab title. A click moves the owner's view pager, reached through the
 * pager adapter, to the page index fixed at construction.
 */
package app.share.permission;

import android.view.View;

public class PageClickListener implements View.OnClickListener {

    public final PermissionPager permissionPager;
    public final int pageIndex;

    public PageClickListener(PermissionPager permissionPager, int pageIndex) {
        this.permissionPager = permissionPager;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onClick(View v) {
        permissionPager.owner.viewPager.setCurrentItem(pageIndex);
    }
}
