/*
 * A page change listener for the folder chooser's view pager. It keeps its owner but ignores every
 * scroll, selection and scroll-state callback.
 */
package app.share.permission;

import androidx.viewpager.widget.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final ChooseFoldersFragment owner;

    public PageChangeListener(ChooseFoldersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }
}
