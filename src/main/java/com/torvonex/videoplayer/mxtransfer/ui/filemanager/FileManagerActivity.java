/*
 * Hosts a file browser for the external storage path under a toolbar with hidden "new folder" and
 * "sort" actions. onCreate builds the toolbar, places a FileListFragment given the root path list,
 * then seeds and observes the activity-scoped FileManagerViewModel, whose key value decides
 * whether the two actions show. Back presses are routed by the topmost fragment: a
 * FileBrowserFragment is walked back through display modes and its breadcrumb list, while a
 * FileListFragment gets the default handling. onResume re-sends the root paths and closes the
 * screen if storage permission is missing, and onDestroy empties the view model's selection and
 * caches.
 */
package com.torvonex.videoplayer.mxtransfer.ui.filemanager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import browser.FileBrowserFragment;
import browser.FileListFragment;
import browser.FileManagerViewModel;

import com.torvonex.videoplayer.share.R;

import app.hotspot.FileUtils;
import app.share.permission.ProgressFragment;
import app.ui.BaseActivity;
import app.util.TransferUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.PathItem;

public class FileManagerActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Holds exactly one entry, the external storage path; the same list is passed to the fragment
     * as "storageRootPath" and pushed to it again on every resume.
     */
    public ArrayList<String> mRootPaths = new ArrayList<>();
    public Toolbar mToolbar;
    public MenuItem mNewFolderItem, mSortItem;

    public FileManagerViewModel mVm;
    /**
     * Set once in onCreate; menu clicks and onResume forward to it and null-check it first.
     */
    public FileListFragment mFileFrg;
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);

        String rootPath = FileUtils.getExternalStoragePath();
        mRootPaths.clear();
        mRootPaths.add(rootPath);

        //Init toolbar
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.icn_back__light);
        mToolbar.setNavigationOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(R.string.file_manager);
        mToolbar.inflateMenu(R.menu.share_file_manager);
        Menu menu = mToolbar.getMenu();
        mNewFolderItem = menu.findItem(R.id.new_folder);
        mSortItem = menu.findItem(R.id.sort);
        // Both items start hidden: they show while a folder is open (keyChange).
        mNewFolderItem.setVisible(false);
        mSortItem.setVisible(false);
        mToolbar.setOnMenuItemClickListener(FileManagerActivity.this::onMenuItemClick);

        Bundle args = new Bundle();
        args.putStringArrayList("storageRootPath", mRootPaths);
        // Assigns the local and the field together so the fragment shown and the one later called
        // are the same instance.
        Fragment fileFrg = mFileFrg = new FileListFragment();
        fileFrg.setArguments(args);
        replaceFragment(fileFrg);

        //Init ViewModel
        mVm = new ViewModelProvider(this).get(FileManagerViewModel.class);
        // Mode and key are seeded before observing, so when the lifecycle starts keyChange first
        // receives "main" and the menu items stay hidden.
        mVm.setDisplayMode(8);
        mVm.key.setValue("main");
        mVm.key.observe(this, FileManagerActivity.this::keyChange);
        mVm.displayMode.observe(this, FileManagerActivity.this::displayChange);
        mVm.refreshEvent.observe(this, FileManagerActivity.this::pathChange);
        handler = new Handler();
    }

    private void keyChange(String key) {
        // Any key other than "main", null included, makes both items visible.
        mNewFolderItem.setVisible(!"main".equals(key));
        mSortItem.setVisible(!"main".equals(key));
    }

    private void displayChange(Integer display) {
    }

    private void pathChange(Object value) {
    }

    @Override
    public void onDestroy() {
        // Clears the view model's selection and caches before the activity is torn down.
        mVm.selectedFiles.clear();
        mVm.fileCache.clear();
        mVm.folderCache.clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFileFrg != null) {
            mFileFrg.updateRootPaths(mRootPaths);
        }
        // The permission check follows the path update, so a revoked permission closes the screen
        // on return.
        if (!TransferUtils.hasStoragePermission(this)) {
            finish();
        }
    }

    public final void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replaces whatever is in the container; the transaction is not added to the back stack
        // here.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // If the top fragment is null or is neither browser type, the press is consumed and
        // nothing happens.
        Fragment fragment = findTopFragment(this);
        if (fragment != null) {
            if (fragment instanceof FileBrowserFragment) {
                FileBrowserFragment browserFrg = (FileBrowserFragment) fragment;
                Integer display = browserFrg.viewModel.displayMode.getValue();
                // Display mode 16 is first reset to 8, and that alone consumes the press.
                if (display != null && display.intValue() == 16) {
                    browserFrg.viewModel.setDisplayMode(8);
                } else {
                    FileManagerViewModel vm = browserFrg.viewModel;
                    // Entries opened as "shortcut" skip the breadcrumbs and return straight to the
                    // main list.
                    if ("shortcut".equals(vm.entry)) {
                        vm.currentFolder.setValue(null);
                        browserFrg.viewModel.key.setValue("main");
                    } else {
                        String path = vm.currentPath.getValue();
                        List<?> items = browserFrg.pathAdapter.items;
                        Integer currentDisplay = browserFrg.viewModel.displayMode.getValue();
                        // Position of the current path in the breadcrumb list
                        int index = 0;
                        Iterator<?> iterator = items.iterator();
                        // Counts items until one matches; with crumbs [/a, /a/b, /a/b/c] and path
                        // /a/b/c index ends at 2, and an unmatched path leaves index equal to the
                        // list size.
                        while (iterator.hasNext() && !path.equals(((PathItem) iterator.next()).path)) {
                            index++;
                        }
                        // At the first crumb, mode 8 leaves the folder for "main"; any other mode
                        // is reset to 8 first.
                        if (index == 0) {
                            if (currentDisplay != null && currentDisplay.intValue() == 8) {
                                browserFrg.viewModel.currentFolder.setValue(null);
                                browserFrg.viewModel.key.setValue("main");
                            } else {
                                browserFrg.viewModel.setDisplayMode(8);
                            }
                        } else {
                            // Steps to the previous crumb: index 2 becomes 1, opening /a/b; an
                            // unmatched path lands on the last crumb.
                            index--;
                            String parentPath = ((PathItem) items.get(index)).path;
                            ((PathItem) items.get(index)).selected = true;
                            browserFrg.openPath(parentPath);
                            browserFrg.viewModel.currentPath.setValue(parentPath);
                            browserFrg.pathAdapter.notifyDataSetChanged();
                            browserFrg.pathList.scrollToPosition(index);
                        }
                    }
                }
            } else if (fragment instanceof FileListFragment) {
                // Falls through to the platform's default back handling.
                super.onBackPressed();
            }
        }
    }


    /**
     * Returns true only for sort; new_folder is forwarded but reports the click as unhandled.
     */
    private boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.new_folder) {
            if (mFileFrg != null) {
                mFileFrg.newFolder();
            }
        } else if (itemId == R.id.sort) {
            if (mFileFrg != null) {
                mFileFrg.sort(this);
            }
            return true;
        }
        return false;
    }

    /**
     * The three apply methods differ only in icon and string; each tints the whole title with
     * color_3d3c53.
     */
    public final void applySortTimeStyle(MenuItem item) {
        item.setIcon(R.drawable.sort_time);
        SpannableString ss = new SpannableString(getString(R.string.file_manager_sort_time));
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_3d3c53)),
                0, ss.length(), 0);
        item.setTitle(ss);
    }

    public final void applySortTitleStyle(MenuItem item) {
        item.setIcon(R.drawable.sort_title);
        SpannableString ss = new SpannableString(getString(R.string.file_manager_sort_title));
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_3d3c53)),
                0, ss.length(), 0);
        item.setTitle(ss);
    }

    public final void applySortSizeStyle(MenuItem item) {
        item.setIcon(R.drawable.sort_size);
        SpannableString ss = new SpannableString(getString(R.string.file_manager_sort_size));
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_3d3c53)),
                0, ss.length(), 0);
        item.setTitle(ss);
    }

    /**
     * Returns the last fragment in the manager's list, or the one below it when the last is a
     * ProgressFragment; empty lists and a lone ProgressFragment give null. The activity must be a
     * FileManagerActivity or the cast fails.
     */
    public static androidx.fragment.app.Fragment findTopFragment(Activity activity) {
        FragmentManager fragmentManager = ((FileManagerActivity) activity).getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            int index = fragments.size() - 1;
            Fragment fragment = fragments.get(index);
            if (!(fragment instanceof ProgressFragment)) {
                return fragment;
            } else if (--index >= 0) {
                return fragments.get(index);
            }
        }
        return null;
    }
}
