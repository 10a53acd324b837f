/*
 * Supplies tab title views for a common navigator from the owner's tabNames list, so the tab count
 * always matches that list's size.
 */
package app.share.permission;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

/**
 * The picker's tab titles. Keeps the owner so page click listeners can reach its view pager.
 */
public class PermissionPager extends CommonNavigatorAdapter {

    public final ChooseFoldersFragment owner;

    public PermissionPager(ChooseFoldersFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.tabNames.size();
    }

    @Override
    public View getTitleView(Context context, int index) {
        TextView title = new TextView(context);
        title.setText(owner.tabNames.get(index));
        title.setGravity(Gravity.CENTER);
        // Twelve density-independent pixels of side padding. At a density of 2.0 this gives 24
        // pixels.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, 0, padding, 0);
        // Each title gets its own listener holding its index, so a tap selects the matching pager
        // page.
        title.setOnClickListener(new PageClickListener(this, index));
        return title;
    }
}
