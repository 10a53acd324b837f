/*
 * Shows one directory's children as a vertical list and toggles picked nodes in the hotspot
 * session's SenderDataManager.shareItems. onCreate() reads the paths, onViewCreated() starts
 * LoadFilesTask, and its result reaches showFiles(), which only stores the list while an enter
 * animation runs; RefreshFilesRunnable replays it once animating turns false. The root instance
 * takes the animating state from the activity's StateViewModel, other instances from their own
 * enter animation. Bus events rebind rows, and tapping an item opens it through the parent file
 * tab.
 */
package app.ui.fileselect;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;

import app.R;
import app.ThreadPools;
import app.event.RefreshEvent;
import app.event.ReloadEvent;
import e.d.u.a.model.SourceHolder;
import app.filebrowser.tab.FolderListFragment;
import app.filebrowser.tab.FolderItemSpacing;
import app.filebrowser.tab.Listener;
import app.filebrowser.tab.item.FileNodeBinder;
import app.filebrowser.tab.item.FolderNodeBinder;
import app.files.FileNode;
import app.hotspot.HotspotSession;
import app.hotspot.SenderDataManager;
import app.share.permission.BaseFragment;
import app.share.permission.ChooseFoldersFragment;
import app.ui.AppContext;
import app.viewmodel.StateViewModel;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileListFragment extends BaseFragment implements Listener {
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    /**
     * True for the top folder of a browse, either from the arguments or forced in onCreate() when
     * no root path is given. Root instances follow the view model instead of an enter animation
     * and never show the header.
     */
    public boolean isRoot;

    public String rootPath;
    public String currentPath;
    /**
     * Last list given to showFiles(); the SourceHolder handler searches it for the row to refresh.
     */
    public List<FileNode> files;
    /**
     * Set while the enter animation runs; showFiles() only stores the list then.
     */
    public boolean animating;
    /**
     * Set when showFiles() was deferred by animating; cleared when the list is actually shown.
     */
    public boolean pendingRefresh;

    public ViewStub emptyView;
    public View topLayout;
    public TextView folderNameView;
    public View backLayout;
    /**
     * Part of currentPath after rootPath and its separator, shown in the header; null for the
     * root.
     */
    public String relativePath;
    public StateViewModel viewModel;
    /**
     * Node for currentPath itself, set by LoadFilesTask.onPostExecute() just before showFiles().
     */
    public FileNode rootFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
        EventBus.getDefault().register(this);

        if (isRoot) {
            // Look up the view model in the activity's store, creating it on first use, so every
            // lookup of StateViewModel in this activity resolves to one instance.
            viewModel = new ViewModelProvider(getActivity().getViewModelStore(),
                    ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()))
                    .get(StateViewModel.class);
            // The flag's value is copied into animating; when it turns false and a list was
            // deferred, the list is replayed 50 ms later through the handler.
            viewModel.flag.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean value) {
                    animating = value;
                    if (!animating) {
                        if (pendingRefresh) {
                            handler.postDelayed(new RefreshFilesRunnable(FileListFragment.this), 50);
                        }
                    }
                }
            });
        }
        progressBar = view.findViewById(R.id.pb);
        recyclerView = view.findViewById(R.id.gv);
        emptyView = view.findViewById(R.id.empty_view);
        topLayout = view.findViewById(R.id.list_top_layout);
        // Hidden until showFiles() reveals it for non-root folders.
        topLayout.setVisibility(View.GONE);
        backLayout = topLayout.findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(FileListFragment.this);
            }
        });
        folderNameView = topLayout.findViewById(R.id.folder_name_tv);

        // showFiles() hides it again once a result arrives.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Loads currentPath, set in onCreate(), off the main thread. The task is kept so
        // onDestroyView() can cancel it.
        loadTask = new LoadFilesTask(this).executeOnExecutor(ThreadPools.getExecutor(), new String[]{currentPath});
    }

    public AsyncTask<String, Void, Pair<List<FileNode>, FileNode>> loadTask;

    /**
     * Stores the list before anything else, so a deferred RefreshFilesRunnable shows the latest
     * result. The adapter is built on the first non-empty list that a list view shows. Later calls
     * on the same view update the header and this.files, but the adapter keeps the list it was
     * created with.
     */
    public void showFiles(final List<FileNode> files) {
        this.files = files;
        // While the enter animation runs, the list is shown once it ends
        if (animating) {
            pendingRefresh = true;
            return;
        }
        // Clearing it here stops a later animation end from replaying a list that is already
        // shown.
        pendingRefresh = false;

        if (!isRoot) {
            backLayout.setVisibility(View.VISIBLE);
            folderNameView.setText(relativePath);
            topLayout.setVisibility(View.VISIBLE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // A null or empty list shows the empty view and leaves the adapter null, so RefreshEvent
        // and ReloadEvent do nothing. Making a ViewStub visible inflates its layout.
        if (this.files == null || this.files.isEmpty()) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Checking the view's adapter rather than the field keeps the spacing decoration from
        // being added twice to the same view.
        if (recyclerView.getAdapter() == null) {
            adapter = new MultiTypeAdapter(this.files);
            // Files and folders share one item type; the linker picks the binder per node
            adapter.register(FileNode.class).to(new FileNodeBinder(this), new FolderNodeBinder(this))
                    .withJavaClassLinker((position, node) -> {
                        // Example: a node with directory true binds with FolderNodeBinder, any
                        // other node with FileNodeBinder.
                        if (node.directory) {
                            return FolderNodeBinder.class;
                        }
                        return FileNodeBinder.class;
                    });
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new FolderItemSpacing(getResources().getDimension(R.dimen.dp_6), getResources().getDimension(R.dimen.dp_6)));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (loadTask != null) {
            // cancel(true) may interrupt the background work, and a cancelled AsyncTask skips
            // onPostExecute(), so showFiles() does not run against a destroyed view.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * The cast requires the parent to be the file tab (FolderListFragment).
     */
    public static void goBack(FileListFragment fileListFragment) {
        FolderListFragment browserFragment = (FolderListFragment) fileListFragment.getParentFragment();
        browserFragment.onBackPressed();
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        Bundle bundle = arguments;
        if (bundle != null) {
            this.currentPath = bundle.getString("path");
            this.rootPath = bundle.getString("rootPath");
            this.isRoot = bundle.getBoolean("isRoot");
        }
        // TextUtils.isEmpty() covers both a missing and an empty rootPath; either makes this
        // instance the root, with rootPath equal to currentPath and relativePath left null.
        if (TextUtils.isEmpty(this.rootPath)) {
            this.rootPath = this.currentPath;
            this.isRoot = true;
        } else {
            int indexOf = this.currentPath.indexOf(this.rootPath);
            // Example: rootPath /sdcard and currentPath /sdcard/Music/Rock give indexOf 0, start 0
            // + 7 + 1 = 8, and relativePath Music/Rock; the +1 skips the separator.
            this.relativePath = this.currentPath.substring(indexOf + this.rootPath.length() + 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SourceHolder holder) {
        List<FileNode> datas = files;
        if (datas == null) {
            datas = Collections.emptyList();
        }
        for (int i = 0; i < datas.size(); i++) {
            FileNode source = datas.get(i);
            if (source.equals(holder.source)) {
                if (adapter != null) {
                    adapter.notifyItemChanged(i);
                }
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        // Rebinds every row in place without replacing items; with 0 items nothing is notified.
        adapter.notifyItemRangeChanged(0, count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadEvent event) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        // ReloadEvent is handled the same way as RefreshEvent.
        adapter.notifyItemRangeChanged(0, count);
    }

    @Override
    public void onItemClick(Object item) {
        // Opening is left to the parent file tab, which gets both rootPath and the tapped node's
        // path.
        FileNode node = (FileNode) item;
        ((FolderListFragment) getParentFragment()).openFolder(rootPath, node.path);
    }

    @Override
    public void onItemSelected(Object item) {
        FileNode node = (FileNode) item;
        // A node already in shareItems is deselected, anything else is selected; restartMapping()
        // follows every change.
        if (HotspotSession.getInstance().store.senderData.shareItems.contains(node)) {
            SenderDataManager manager = HotspotSession.getInstance().store.senderData;
            manager.shareItems.remove(node);
            manager.restartMapping();
        } else {
            SenderDataManager manager = HotspotSession.getInstance().store.senderData;
            if (!node.directory) {
                manager.shareItems.add(node);
            } else {
                // A selected folder replaces the entries already selected below its path
                Iterator<FileNode> iterator = manager.shareItems.iterator();
                while (iterator.hasNext()) {
                    String path = iterator.next().path;
                    // The added slash spares siblings with a common prefix: for node /a/b, both
                    // /a/b and /a/b/c.txt are removed but /a/bc is kept.
                    if (path.equals(node.path) || path.startsWith(node.path + "/")) {
                        iterator.remove();
                    }
                }
                manager.shareItems.add(node);
            }
            manager.restartMapping();
        }
        // The bottom view is updated only when the parent is the file tab whose parent is a
        // ChooseFoldersFragment.
        if (getParentFragment() instanceof FolderListFragment) {
            Fragment fragment = getParentFragment().getParentFragment();
            if (fragment instanceof ChooseFoldersFragment) {
                ((ChooseFoldersFragment) fragment).updateBottomView();
            }
        }
    }

    @Override
    public android.view.animation.Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Without an animation no listener ever sets animating, so a non-root instance shows its
        // list at once; the root follows the view model instead.
        if (isRoot || noAnimation) {
            return null;
        }

        Animation animation;
        if (enter) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_in_anim_left);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(android.view.animation.Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(android.view.animation.Animation animation) {
                    // Clearing the flag first lets the posted RefreshFilesRunnable pass the
                    // animating check in showFiles().
                    animating = false;
                    if (pendingRefresh) {
                        handler.postDelayed(new RefreshFilesRunnable(FileListFragment.this), 50);
                    }
                }

                @Override
                public void onAnimationRepeat(android.view.animation.Animation animation) {

                }
            });
        } else {
            // The exit animation has no listener, so leaving does not touch animating or
            // pendingRefresh.
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_out_anim_right);
        }
        return animation;
    }
}
