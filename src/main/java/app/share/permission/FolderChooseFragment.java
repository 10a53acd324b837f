/*
 * Shows one level of a folder picker, listing the subfolders of currentPath. The first time the
 * view is created, a progress bar is posted and a FolderLoadTask is submitted to an executor.
 * refreshView then shows either folderList in the list or a "no folder" view. Tapping a folder
 * adds a new instance for it on top, in the same container and back stack entry name. showPath
 * writes a storage-relative form of a path into the host activity's chooser bar and turns its OK
 * button on or off.
 */
package app.share.permission;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.media.share.core.R;
import app.hotspot.FileUtils;
import e.d.u.a.files.model.FolderInfo;
import e.d.u.a.transfer.TransferExecutors;
import e.d.u.a.ui.ItemChangeListener;
import app.media.share.core.ui.adapter.FolderListAdapter;
import app.theme.ThemeManager;
import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderChooseFragment extends ProgressFragment {
    /**
     * currentPath is the folder this level lists, and lastPath is the current path of the level
     * that opened it, shown again on back.
     */
    public String                        currentPath;
    public String                        lastPath;
    public RecyclerView recyclerView;
    public FolderListAdapter adapter;
    /**
     * The adapter is built over this same list object, so it shows whatever the list holds when it
     * is drawn.
     */
    public List<FolderInfo>              folderList      = new ArrayList<>();
    /**
     * Stays null until the stub is inflated; a ViewStub can inflate only once, so later empty
     * states reuse it.
     */
    public View                          emptyView;
    public ViewStub                      emptyViewStub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.choose_receiver_folder_path, container, false);
        Bundle bundle = getArguments();
        // getArguments is expected to be set, as newInstance does; a missing key gives "", which
        // showPath treats as no path.
        currentPath = bundle.getString("current_path", "");
        lastPath = bundle.getString("last_current_path", "");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.gv);
        emptyViewStub = (ViewStub) rootView.findViewById(R.id.vs_choose_folder_path_empty);
        // loaded is inherited; when the view is recreated, for example on returning from a deeper
        // level, the list already held is redrawn instead of reloaded.
        if (!loaded) {
            // Posted rather than run now, because progressBar is only assigned in onViewCreated,
            // after this method returns.
            mainHandler.post(new ShowProgressTask(this));
            TransferExecutors.executor.submit(new FolderLoadTask(this));
            loaded = true;
        } else {
            refreshView();
        }
        return rootView;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                       int nextAnim) {
        // Returning null sets no custom animation for this level.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public final void refreshView() {
        mainHandler.post(new HideProgressTask(this));
        if (folderList != null && folderList.size() > 0) {
            setupAdapter();
            showPath(currentPath, false);
        } else {
            if (emptyView == null) {
                emptyView = emptyViewStub.inflate();
                TextView tv = (TextView) emptyView.findViewById(R.id.empty_view);
                tv.setText(getString(R.string.choose_no_folder));
            } else {
                // After inflation, ViewStub passes visibility changes on to the view it inflated,
                // so this shows emptyView again.
                emptyViewStub.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.INVISIBLE);
            showPath(currentPath, true);
        }
    }

    /**
     * The adapter and layout manager are created once per list view and wrap folderList directly.
     * Later calls only swap visibility.
     */
    public void setupAdapter() {
        // emptyView being non-null means the stub was inflated, so hiding the stub hides that
        // empty view.
        if (emptyView != null)
            emptyViewStub.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter and layout manager are built only once; later refreshes keep them.
        if (recyclerView.getAdapter() == null) {
            ItemChangeListener listener = new ItemChangeListener() {
                @Override
                public void onItemChangedAnimated(Object obj, int type, boolean positive) {

                }

                @Override
                public void onItemChanged(Object obj, int type) {
                    FolderInfo info = (FolderInfo) obj;
                    // The tapped item's parentPath becomes the new level's current path, and this
                    // level's currentPath becomes its lastPath.
                    Fragment fragment = FolderChooseFragment.newInstance(info
                            .parentPath, currentPath);
                    // Assumes the host activity is an ActionActivity that has this container.
                    FragmentManager fragmentManager = ((ActionActivity) getActivity())
                            .getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Uses add rather than replace, so this fragment stays underneath; each
                    // level is a back-stack step of the chooser, which OK and Cancel pop whole.
                    transaction.add(R.id.declarepath_container, fragment);
                    transaction.addToBackStack(ActionActivity.CHOOSER_TAG);
                    transaction.commit();
                }
            };
            SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(this, getContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new FolderListAdapter(
                    getContext(), folderList, listener, 0);
            recyclerView.setAdapter((FolderListAdapter) adapter);
        }
    }

    public final void showPath(String path, boolean root) {
        // Example: for the path "/storage/emulated/0/DCIM" and an entry whose parentPath is
        // "/storage/emulated/0" and name is "Phone", the shown text becomes "/Phone/DCIM".
        List<FolderInfo> list = FileUtils.listFolderChoices(getActivity(), null);
        if (list != null) {
            // show the path relative to the first storage root that contains it
            for (FolderInfo info : list) {
                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(info.parentPath) && path.startsWith(info.parentPath)) {
                    path = path.replaceFirst(info.parentPath, File.separator + info.name);
                    break;
                }
            }
        }
        ActionActivity act = (ActionActivity) getActivity();
        View chooseView = act.chooseFolderView;
        // If the activity has no chooser bar view, nothing is updated.
        if (chooseView != null) {
            TextView choosePath = chooseView.findViewById(R.id.choose_path);
            choosePath.setText(path);
            LinearLayout createBtnLayout = act.chooseFolderView.findViewById(R.id.create_btn_layout);
            TextView okBtn = act.chooseFolderView.findViewById(R.id.ok_btn);
            // A non-empty path shows the path text and the create-folder row and enables OK; an
            // empty one hides both and disables OK.
            if (!TextUtils.isEmpty(path)) {
                choosePath.setVisibility(View.VISIBLE);
                createBtnLayout.setVisibility(View.VISIBLE);
                okBtn.setEnabled(true);
                // resolveColor gives a color resource id for the current theme, and getColor turns
                // it into the color applied to OK.
                int ta = ThemeManager.resolveColor(R.color.mxskin__choose_folder_path_bottom_btn__light);
                okBtn.setTextColor(act.getResources().getColor(ta));
            } else {
                choosePath.setVisibility(View.GONE);
                createBtnLayout.setVisibility(View.GONE);
                okBtn.setEnabled(false);
                int ta = ThemeManager.resolveColor(R.color.mxskin__choose_folder_path_bottom_btn_disenable__light);
                okBtn.setTextColor(act.getResources().getColor(ta));
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // Puts the bar back to the path of the level underneath, since this level's currentPath no
        // longer applies.
        showPath(lastPath, false);
        return true;
    }

    /**
     * Used only by the item listener to open each deeper level with its two paths in the
     * arguments.
     */
    private static FolderChooseFragment newInstance(String path, String lastPath) {
        FolderChooseFragment newCurrent = new FolderChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("current_path", path);
        bundle.putString("last_current_path", lastPath);
        newCurrent.setArguments(bundle);
        return newCurrent;
    }
}
