package app.share.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import app.filebrowser.tab.FolderBrowseTab;
import app.filebrowser.tab.FolderListFragment;
import app.filebrowser.tab.PrimaryFolderTab;
import app.filebrowser.tab.SecondaryFolderTab;
import app.share.permission.ChooseFoldersFragment;

/**
 * The picker's pages, in the order of its tabs: the file tree of the storage roots, media (video
 * folders), audio, images (image folders), apps. Pages are kept under FragmentPagerAdapter's
 * tags, so getFragment finds each one made.
 */
public class ChooseFoldersPagerAdapter extends FragmentPagerAdapter {
    public final ChooseFoldersFragment owner;

    public ChooseFoldersPagerAdapter(ChooseFoldersFragment owner) {
        super(owner.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.owner = owner;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return folderTab(2);
            case 2:
                return new PrimaryFolderTab();
            case 3:
                return folderTab(4);
            case 4:
                return new SecondaryFolderTab();
            default:
                return new FolderListFragment();
        }
    }

    /** A folder tab of FileUtils' type 2 (videos) or 4 (images). */
    static Fragment folderTab(int type) {
        Fragment tab = new FolderBrowseTab();
        Bundle args = new Bundle();
        args.putInt("type", type);
        tab.setArguments(args);
        return tab;
    }

    @Override
    public int getCount() {
        return 5;
    }

    public Fragment getFragment(int position) {
        return owner.getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + owner.viewPager.getId() + ":" + position);
    }
}
