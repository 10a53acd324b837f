/*
 * Hosts a five-tab pager of file pickers above a bottom bar whose count and next button mirror the
 * selection kept in the shared HotspotSession store. onViewCreated registers with EventBus, which
 * onDestroyView undoes, then themes and wires the bottom bar, attaches the pager and binds the tab
 * indicator to it. updateBottomView and the UpdateSelectedViewEvent handler redraw the bar after
 * selection changes. The static unselectItem removes one item, a whole group or everything from
 * the store, posts an event naming what was removed, then refreshes the bar and closes its holder
 * once nothing is selected.
 */
package app.share.permission;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;
import com.torvonex.videoplayer.mxtransfer.ui.view.SelectedFilesBottomView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.R;
import app.theme.ThemeManager;
import app.ui.AppContext;
import app.viewmodel.StateViewModel;
import app.hotspot.HotspotSession;
import app.hotspot.SenderDataManager;
import app.files.FileNode;
import e.d.u.a.files.model.FileInfo;
import e.d.u.a.cache.BaseEntry;
import e.d.u.a.model.EmptyFlagA;
import app.app.model.NodesClearedEvent;
import e.d.u.a.model.PostEvent;
import e.d.u.a.model.Reserved;
import e.d.u.a.model.SourceHolder;
import e.d.u.a.model.TargetHolder;
import app.app.model.UpdateSelectedViewEvent;
import e.d.u.a.ui.TopBarHelper;
import app.share.adapter.ChooseFoldersPagerAdapter;
import app.selected.ui.BottomViewClickListener;
import app.selected.ui.SelectFilesClickListener;

public class ChooseFoldersFragment extends BaseFragment {

    /**
     * Tab titles, filled in onViewCreated from five string resources in a fixed order.
     */
    public ArrayList<String> tabNames;
    /**
     * Set in onViewCreated; currentPageFragment and unselectItem read these through the fragment,
     * so they must not be used before the view exists.
     */
    public ViewPager viewPager;
    public ChooseFoldersPagerAdapter pagerAdapter;

    /**
     * Stays null until onViewCreated; updateBottomView returns early in that case, while
     * unselectItem and the event handler use it directly.
     */
    public SelectedFilesBottomView bottomView;
    /**
     * Taken from the activity's ViewModelStore, so every fragment in the same activity that asks
     * for StateViewModel this way gets this same instance; the enter animation writes its flag.
     */
    public StateViewModel viewModel;

    /**
     * Undoes the EventBus register in onViewCreated; greenrobot EventBus throws if an object
     * registers twice, so a view recreated from the back stack would fail to register without
     * this.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Lets the visible page handle back first, and only when it returns false does the whole
     * transfer flow exit. Returning true in both cases stops the host from handling the press
     * again. The cast assumes every page is a BaseFragment.
     */
    @Override
    public boolean onBackPressed() {
        Fragment fragment = currentPageFragment();
        if (!((BaseFragment) fragment).onBackPressed()) {
            app.util.TransferUtils.exitTransfer(getActivity());
        }
        return true;
    }

    /**
     * Finds the visible page by the tag FragmentPagerAdapter gives the pages it adds:
     * "android:switcher:" plus pager id plus position, so pager id 42 on item 2 gives
     * "android:switcher:42:2". Returns null when that page has not been created.
     */
    public Fragment currentPageFragment() {
        return getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem()
        );
    }

    /**
     * Redraws the bar from the store's selected count: with 3 selected it shows "3" in the active
     * style and enables next; with 0 it shows "0", disables next and picks the light or dark
     * disabled drawables by theme.
     */
    public void updateBottomView() {
        if (bottomView == null) {
            return;
        }
        int count = HotspotSession.getInstance().store.getSelectedCount();
        if (count > 0) {
            // The int is turned into a String first because TextView.setText(int) would treat the
            // number as a string resource id.
            bottomView.countView.setText("" + count);
            bottomView.countView.setBackgroundResource(R.drawable.folder_1);
            bottomView.countView.setTextColor(Color.parseColor("#3c8cf0"));
            bottomView.nextButton.setBackgroundResource(R.drawable.shape_corner);
            bottomView.nextButton.setEnabled(true);
        } else {
            // Theme type 0 uses the light skin resources
            if (ThemeManager.getInstance().getTheme().getStyle() == 0) {
                bottomView.countView.setBackgroundResource(R.drawable.folder_disable__light);
                bottomView.countView.setTextColor(Color.parseColor("#96a2ba"));
                bottomView.nextButton.setBackgroundResource(R.drawable.mxskin__shape_corner__light);
            } else {
                bottomView.countView.setBackgroundResource(R.drawable.folder_disable);
                bottomView.countView.setTextColor(Color.parseColor("#ffffff"));
                bottomView.nextButton.setBackgroundResource(R.drawable.mxskin__shape_corner__dark);
            }
            bottomView.countView.setText("0");
            bottomView.nextButton.setEnabled(false);
        }
    }


    /**
     * Every file that the selection sends, folders walked.
     */
    public java.util.List<FileInfo> getSelectedFiles() {
        return HotspotSession.getInstance().store.getSelectedFiles();
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_folders, container, false);
        return view;
    }

    /**
     * Delivered on the main thread; the activity check skips the refresh once the fragment is
     * detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateSelectedViewEvent selectedViewEvent) {
        if (getActivity() != null) {
            Log.d("ChooseFoldersFragment","=====UpdateSelectedViewEvent=====");
            bottomView.refreshButtons();
        }
    }

    /**
     * Order matters here: tab titles and rootView are set before the pager and indicator that use
     * the fragment, and the bottom bar's child views exist only after its layout is inflated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        view.setOnTouchListener(this);
        Resources resources = view.getResources();
        tabNames = new ArrayList<>(Arrays.asList(
                resources.getString(R.string.folder_tab_all_file),
                resources.getString(R.string.folder_tab_media),
                resources.getString(R.string.folder_tab_audio),
                resources.getString(R.string.folder_tab_image),
                resources.getString(R.string.folder_tab_app)
        ));

        rootView = view;

        viewModel = new ViewModelProvider(getActivity().getViewModelStore(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()))
                .get(StateViewModel.class);

        bottomView = rootView.findViewById(R.id.choose_file_bottom);
        Context context = getContext();
        FolderSelectListener folderSelectListener = new FolderSelectListener(ChooseFoldersFragment.this);
        // The listener is set on the bar before its layout is inflated into it; inflating with
        // bottomView as root attaches the children to the bar, so countView and nextButton can
        // only be looked up afterwards.
        bottomView.listener = new PermissionListener(this);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.transfer_choose_file_bottom, bottomView);
        bottomView.countView = bottomView.findViewById(R.id.files_count_tv);
        bottomView.nextButton = bottomView.findViewById(R.id.btn_next);
        // Starts the bar in the disabled look of the current theme, using the same resources as
        // the zero branch of updateBottomView; the call at the end of this method switches it to
        // the active look if anything is already selected.
        if (ThemeManager.getInstance().getTheme().getStyle() == 0) {
            bottomView.nextButton.setBackgroundResource(R.drawable.mxskin__shape_corner__light);
            bottomView.countView.setBackgroundResource(R.drawable.folder_disable__light);
            bottomView.countView.setTextColor(Color.parseColor("#96a2ba"));
        } else {
            bottomView.nextButton.setBackgroundResource(R.drawable.mxskin__shape_corner__dark);
            bottomView.countView.setBackgroundResource(R.drawable.folder_disable);
            bottomView.countView.setTextColor(Color.parseColor("#ffffff"));
        }
        // The next button's click listener gets the FolderSelectListener built above; tapping the
        // count view goes to SelectFilesClickListener instead.
        bottomView.nextButton.setOnClickListener(new BottomViewClickListener(bottomView, folderSelectListener));
        bottomView.findViewById(R.id.files_count_tv).setOnClickListener(new SelectFilesClickListener(bottomView, context));

        viewPager = rootView.findViewById(R.id.choose_viewpager);
        // With five tab titles, a limit of 5 keeps every page alive once created, so
        // currentPageFragment and the adapter can still reach pages that are off screen.
        viewPager.setOffscreenPageLimit(5);
        pagerAdapter = new ChooseFoldersPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));


        //初始化magic
        MagicIndicator magicIndicator = rootView.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, tabs keep their own widths and can scroll instead of being
        // stretched to share the bar's width.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new PermissionPager(this));
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selected tab and scroll position following the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // files picked before the picker opens (shared in from another app) count at once
        updateBottomView();
    }

    /**
     * Static, taking the fragment explicitly. A null item clears the whole store and posts
     * Reserved. A BaseEntry is unwrapped to its payload and handled by type: a FileInfo or
     * FileNode is deselected and announced with TargetHolder or SourceHolder, and an Integer picks
     * a group to drop. A bare FileInfo or FileNode is handled without unwrapping. Whatever the
     * branch, the bottom bar is refreshed afterwards.
     */
    public static void unselectItem(ChooseFoldersFragment fragment, Object item) {
        if (item == null) {
            HotspotSession.getInstance().store.clear(); //全部删除
            Reserved reserved = new Reserved();
            EventBus.getDefault().post(reserved);
        } else {
            Log.e("test","test: unSelectItem: "+item);
            if (item instanceof BaseEntry) {
                BaseEntry categoryItem = ((BaseEntry) item);
                item = categoryItem.payload;
                Log.e("test","test: unSelectItem1: "+item);
                if (item instanceof FileInfo) {
                    HotspotSession.getInstance().store.senderData.deselectFile((FileInfo) item);
                    TargetHolder targetEvent = new TargetHolder((FileInfo) item);
                    EventBus.getDefault().post(targetEvent);
                } else if (item instanceof FileNode) {
                    HotspotSession.getInstance().store.deselectFolderNode((FileNode) item);
                    SourceHolder sourceEvent = new SourceHolder((FileNode)item);
                    EventBus.getDefault().post(sourceEvent);
                } else if (item instanceof Integer) {
                    // Integer groups: 1, 2 and 3 drop every selected FileInfo whose fileType
                    // equals the index, 4 drops every folder, and 5 and 6 empty shareItems. Any
                    // other value changes nothing but still reaches the refresh below. For index
                    // 3, each selected entry with fileType 3 gets selected set to false and leaves
                    // the list, then PostEvent(3) is posted.
                    int index = (int) item;
                    if (index == 2) {
                        SenderDataManager dataManager = HotspotSession.getInstance().store.senderData;
                        // Entries are removed through the iterator; calling remove on a standard
                        // collection during a for-each walk would raise
                        // ConcurrentModificationException.
                        for (Iterator<FileInfo> it = dataManager.selectedFiles.iterator(); it.hasNext(); ) {
                            FileInfo fileInfo = it.next();
                            if (fileInfo.fileType == 2) {
                                fileInfo.selected = false;
                                it.remove();
                                String filePath = fileInfo.filePath;
                                // Also forgets the file's parent folder in selectedInternalPaths,
                                // e.g. /sdcard/DCIM/a.jpg removes "/sdcard/DCIM".
                                String parentPath = new File(filePath).getParentFile().getAbsolutePath();
                                dataManager.selectedInternalPaths.remove(parentPath);
                            }
                        }
                        // restartMapping runs after the list is changed and before the event goes
                        // out, so listeners see the updated manager.
                        dataManager.restartMapping();
                        PostEvent event = new PostEvent(index);
                        event.post();

                    } else if (index == 3) {
                        SenderDataManager dataManager = HotspotSession.getInstance().store.senderData;
                        for (Iterator<FileInfo> it = dataManager.selectedFiles.iterator(); it.hasNext(); ) {
                            FileInfo fileInfo = it.next();
                            if (fileInfo.fileType == 3) {
                                fileInfo.selected = false;
                                it.remove();
                            }
                        }
                        dataManager.restartMapping();
                        PostEvent event = new PostEvent(index);
                        event.post();

                    } else if (index == 4) {
                        SenderDataManager dataManager = HotspotSession.getInstance().store.senderData;
                        for (Iterator<FileInfo> it = dataManager.selectedFiles.iterator(); it.hasNext(); ) {
                            FileInfo fileInfo = it.next();
                            // This group tests isFolder instead of fileType and forgets the parent
                            // path in selectedExternalPaths rather than selectedInternalPaths.
                            if (fileInfo.isFolder()) {
                                fileInfo.selected = false;
                                it.remove();
                                String filePath = fileInfo.filePath;
                                String parentPath = new File(filePath).getParentFile().getAbsolutePath();
                                dataManager.selectedExternalPaths.remove(parentPath);
                            }
                        }
                        dataManager.restartMapping();
                        PostEvent event = new PostEvent(index);
                        event.post();

                    } else if (index == 1) {
                        SenderDataManager dataManager = HotspotSession.getInstance().store.senderData;
                        for (Iterator<FileInfo> it = dataManager.selectedFiles.iterator(); it.hasNext(); ) {
                            FileInfo fileInfo = it.next();
                            if (fileInfo.fileType == 1) {
                                fileInfo.selected = false;
                                it.remove();

                            }
                        }
                        dataManager.restartMapping();
                        PostEvent event = new PostEvent(index);
                        event.post();

                    } else if (index == 6) {
                        // Indexes 6 and 5 do the same thing: empty shareItems, remap and post
                        // NodesClearedEvent instead of a PostEvent.
                        SenderDataManager dataManager = HotspotSession.getInstance().store.senderData;
                        dataManager.shareItems.clear();
                        dataManager.restartMapping();
                        NodesClearedEvent clearedEvent = new NodesClearedEvent();
                        EventBus.getDefault().post(clearedEvent);

                    } else if (index == 5) {
                        SenderDataManager dataManager = HotspotSession.getInstance().store.senderData;
                        dataManager.shareItems.clear();
                        dataManager.restartMapping();
                        NodesClearedEvent clearedEvent = new NodesClearedEvent();
                        EventBus.getDefault().post(clearedEvent);
                    }
                }
            } else if (item instanceof FileInfo) {
                HotspotSession.getInstance().store.senderData.deselectFile((FileInfo) item);
                TargetHolder targetEvent = new TargetHolder((FileInfo) item);
                EventBus.getDefault().post(targetEvent);

            } else if (item instanceof FileNode) {
                // This branch edits shareItems directly and remaps, whereas the wrapped case
                // calls deselectFolderNode.
                SenderDataManager dataManager = HotspotSession.getInstance().store.senderData;
                dataManager.shareItems.remove((FileNode) item);
                dataManager.restartMapping();
                SourceHolder sourceEvent = new SourceHolder((FileNode)item);
                EventBus.getDefault().post(sourceEvent);
            }
        }

        // selectionHelper may be null, so it is refreshed only when present; the buttons are
        // refreshed in every case.
        if (fragment.bottomView.selectionHelper != null)
            fragment.bottomView.selectionHelper.refresh();
        fragment.bottomView.refreshButtons();
        for (int i = 0; i < fragment.pagerAdapter.getCount(); i++) {
            BaseFragment f = (BaseFragment) fragment.pagerAdapter.getFragment(i);
        }
        // Once nothing is selected, any running info task of the selection helper is cancelled,
        // with interruption allowed, and the holder is dismissed.
        if (HotspotSession.getInstance().store.getSelectedCount() < 1) {
            SelectedFilesBottomView bottomView = fragment.bottomView;
            if (bottomView.holder != null) {
                AsyncTask t = bottomView.selectionHelper.infoTask;
                if (t != null && !t.isCancelled())
                    t.cancel(true);
                bottomView.holder.dismiss();
            }
        }
    }


    /**
     * Returns null, meaning no custom animation, when animEnabled is off. Entering sets
     * viewModel.flag to true while the animation runs and back to false at its end, then posts
     * EmptyFlagA; leaving uses the out animation with no listener.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!animEnabled)
            return null;
        Animation mShowAnimation;
        if (enter) {
            mShowAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_in_anim);
            mShowAnimation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
                @Override
                public void onAnimationStart(android.view.animation.Animation animation) {
                    viewModel.flag.setValue(true);
                }

                @Override
                public void onAnimationEnd(android.view.animation.Animation animation) {
                    viewModel.flag.setValue(false);
                    EmptyFlagA emptyFlagA = new EmptyFlagA();
                    EventBus.getDefault().post(emptyFlagA);
                    // Another fragment may have become current while the animation ran, so the
                    // title is set only if this one still is.
                    if (ActionActivity.currentFragment((Activity) getActivity()) instanceof ChooseFoldersFragment) {
                        TopBarHelper.showTitleTopBar(getActivity(), getActivity().getResources().getString(R.string.mxshare_choose_folder_title));
                    }
                }

                @Override
                public void onAnimationRepeat(android.view.animation.Animation animation) {
                }
            });
        } else {
            mShowAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_out_anim);
        }
        return mShowAnimation;
    }
}
