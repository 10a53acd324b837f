package app.share.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import app.filebrowser.tab.FolderListFragment;
import app.share.permission.ChooseFoldersFragment;

/**
 * The picker's pages, in the order of its tabs: the file tree of the storage roots first. Pages
 * are kept under FragmentPagerAdapter's tags, so getFragment finds each one made.
 */
public class ChooseFoldersPagerAdapter extends FragmentPagerAdapter {
    public final ChooseFoldersFragment owner;

    public ChooseFoldersPagerAdapter(ChooseFoldersFragment owner) {
        super(owner.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.owner = owner;
    }

    @Override
    public Fragment getItem(int position) {
        return new FolderListFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }

    public Fragment getFragment(int position) {
        return owner.getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + owner.viewPager.getId() + ":" + position);
    }
}
