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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import d.p.s;
import d.p.t;
import d.p.u;
import d.p.w;

import app.R;
import app.ThreadPools;
import app.event.RefreshEvent;
import app.event.ReloadEvent;
import e.d.u.a.model.SourceHolder;
import app.filebrowser.tab.FolderBrowserFragment;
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

import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the children of one directory path. The root instance follows a shared flag held by the
 * activity's StateViewModel. A non-root instance follows its own enter animation. While either
 * says it is animating, showing the list waits.
 */
public class FileListFragment extends BaseFragment implements Listener {
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public i.a.a.f_2 adapter;
    public boolean isRoot;

    public String rootPath;
    public String currentPath;
    public List<FileNode> files;
    public boolean animating;
    public boolean pendingRefresh;

    public ViewStub emptyView;
    public View topLayout;
    public TextView folderNameView;
    public View backLayout;
    public String relativePath;
    public StateViewModel viewModel;
    public FileNode rootFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
        m.a.a.c_2.b().b(this);

        // Only the root instance observes the shared flag. Non-root instances set animating from
        // their enter animation listener instead.
        if (isRoot) {
            // Look up the view model in the activity's store, creating it on first use
            w store = m().h();
            t factory = s.a(AppContext.instance);
            String canonicalName = StateViewModel.class.getCanonicalName();
            if (canonicalName == null) {
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            }
            // This key has the same form ViewModelProvider uses by default, so every lookup of
            // StateViewModel in this activity's store resolves to one instance.
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
            d.p.r model = store.a.get(key);
            // A missing entry, or an entry of another type under this key, is replaced by a newly
            // created model. Any replaced entry gets b() called on it.
            if (!StateViewModel.class.isInstance(model)) {
                model = factory instanceof u ? ((u) factory).a(key, StateViewModel.class) : factory.a(StateViewModel.class);
                d.p.r previous = store.a.put(key, model);
                if (previous != null) {
                    previous.b();
                }
            }
            viewModel = (StateViewModel) model;
            viewModel.flag.a(this, new d.p.o() {
                @Override
                public void a(Object value) {
                    Boolean newState = (Boolean) value;
                    animating = newState;
                    // If a result arrived while the flag was set, it is shown 50 ms after the flag
                    // clears.
                    if (!animating) {
                        if (pendingRefresh) {
                            handler.postDelayed(new RefreshFilesRunnable(FileListFragment.this), 50);
                        }
                    }
                }
            });
        }
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        recyclerView = (RecyclerView) view.findViewById(R.id.gv);
        emptyView = (ViewStub) view.findViewById(R.id.empty_view);
        topLayout = view.findViewById(R.id.list_top_layout);
        topLayout.setVisibility(View.GONE);
        backLayout = topLayout.findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(FileListFragment.this);
            }
        });
        folderNameView = (TextView) topLayout.findViewById(R.id.folder_name_tv);

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Loads currentPath, set in b(), off the main thread. The task is kept so E() can cancel
        // it.
        loadTask = new LoadFilesTask(this).executeOnExecutor(ThreadPools.getExecutor(), new String[]{currentPath});
    }

    public AsyncTask<String, Void, Pair<List<FileNode>, FileNode>> loadTask;

    /**
     * Stores the list before anything else, so a deferred RefreshFilesRunnable shows the latest
     * result. The adapter is built only on the first non-empty list. Later calls update the header
     * and this.files, but the adapter keeps the list it was created with.
     */
    public void showFiles(final List<FileNode> files) {
        this.files = files;
        // While the enter animation runs, the list is shown once it ends
        if (animating) {
            pendingRefresh = true;
            return;
        }
        pendingRefresh = false;

        // Only nested folders show the back row and the path relative to the root.
        if (!isRoot) {
            backLayout.setVisibility(View.VISIBLE);
            folderNameView.setText(relativePath);
            topLayout.setVisibility(View.VISIBLE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // A null or empty result shows the empty view and creates no adapter.
        if (this.files == null || this.files.isEmpty()) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (adapter == null) {
            adapter = new i.a.a.f_2(this.files);
            adapter.a(FileNode.class);
            i.a.a.d_2[] binders = {new FileNodeBinder(this), new FolderNodeBinder(this)};
            // Files and folders share one item type; the linker picks the binder per node
            i.a.a.a linker = (i.a.a.a<FileNode>) node -> {
                if (node.isDirectory) {
                    return FolderNodeBinder.class;
                }
                return FileNodeBinder.class;
            };
            i.a.a.b wrapper = new i.a.a.b<>(linker, binders);
            // Each binder is registered under FileNode.class with the same linker wrapper, so the
            // pool holds one FileNode entry per binder.
            for (int index = 0; index < binders.length; index++) {
                i.a.a.d_2 binder = binders[index];
                i.a.a.g_2 typePool = adapter.d;
                typePool.a.add(FileNode.class);
                typePool.b.add(binder);
                typePool.c.add(wrapper);
            }
            recyclerView.setAdapter(adapter);
            recyclerView.a(new FolderItemSpacing(w().getDimension(R.dimen.dp_6), w().getDimension(R.dimen.dp_6)));
            recyclerView.setLayoutManager(new LinearLayoutManager(q(), LinearLayoutManager.VERTICAL, false));
        }
    }

    /**
     * Unregisters from the event bus and cancels the load. After cancel(true), AsyncTask does not
     * call onPostExecute, so no result reaches this fragment.
     */
    @Override
    public void E() {
        super.E();
        m.a.a.c_2.b().c(this);
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * The cast requires v_2 to be a FolderBrowserFragment.
     */
    public static void goBack(FileListFragment fileListFragment) {
        FolderBrowserFragment browserFragment = (FolderBrowserFragment) fileListFragment.v_2;
        browserFragment.onBackPressed();
    }

    /**
     * Reads path, rootPath and isRoot from the arguments. With no rootPath this instance becomes
     * the root. Otherwise relativePath is the part after rootPath and one separator. For example,
     * rootPath "/sdcard/Music" (13 characters) and currentPath "/sdcard/Music/Rock/Live" give a
     * substring from 14, which is "Rock/Live". currentPath must contain rootPath plus at least one
     * more character, or substring throws.
     */
    @Override
    public void b(Bundle saved) {
        super.b(saved);
        Bundle bundle = g;
        if (bundle != null) {
            this.currentPath = bundle.getString("path");
            this.rootPath = bundle.getString("rootPath");
            this.isRoot = bundle.getBoolean("isRoot");
        }
        if (TextUtils.isEmpty(this.rootPath)) {
            this.rootPath = this.currentPath;
            this.isRoot = true;
        } else {
            int indexOf = this.currentPath.indexOf(this.rootPath);
            this.relativePath = this.currentPath.substring(indexOf + this.rootPath.length() + 1);
        }
    }

    /**
     * Only the first row equal to holder.source is passed to the adapter. A null list is treated
     * as empty.
     */
    @m.a.a.i_2(threadMode = ThreadMode.MAIN)
    public void onEvent(SourceHolder holder) {
        List<FileNode> datas = files;
        if (datas == null) {
            datas = Collections.emptyList();
        }
        for (int i = 0; i < datas.size(); i++) {
            FileNode source = datas.get(i);
            if (source.equals(holder.source)) {
                adapter.c(i);
                return;
            }
        }
    }

    /**
     * RefreshEvent and ReloadEvent are handled the same way, over the adapter's full item count.
     */
    @m.a.a.i_2(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        int count = adapter.a();
        adapter.a_5.a(0, count);
    }

    @m.a.a.i_2(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadEvent event) {
        int count = adapter.a();
        adapter.a_5.a(0, count);
    }

    @Override
    public void onItemClick(Object item) {
        FileNode node = (FileNode) item;
        ((FolderBrowserFragment) v_2).openFolder(rootPath, node.path);
    }

    /**
     * Toggles the node in the shared send selection. Every change is followed by notifyChanged().
     */
    @Override
    public void onItemSelected(Object item) {
        FileNode node = (FileNode) item;
        if (HotspotSession.getInstance().store.senderData.shareItems.contains(node)) {
            SenderDataManager manager = HotspotSession.getInstance().store.senderData;
            manager.shareItems.remove(node);
            manager.notifyChanged();
        } else {
            SenderDataManager manager = HotspotSession.getInstance().store.senderData;
            if (!node.isDirectory) {
                manager.shareItems.add(node);
            } else {
                // A selected folder replaces the entries already selected below its path
                Iterator<FileNode> iterator = manager.shareItems.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().path.startsWith(node.path)) {
                        iterator.remove();
                    }
                }
                manager.shareItems.add(node);
            }
            manager.notifyChanged();
        }
        // The bottom view is updated only when the parent is a FolderBrowserFragment whose v_2 is
        // a ChooseFoldersFragment.
        if (v_2 instanceof FolderBrowserFragment) {
            Fragment fragment = ((FolderBrowserFragment) v_2).v_2;
            if (fragment instanceof ChooseFoldersFragment) {
                ((ChooseFoldersFragment) fragment).updateBottomView();
            }
        }
    }

    /**
     * The root, or any instance with noAnimation, gets no animation, so it never sets animating
     * itself.
     */
    @Override
    public android.view.animation.Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (isRoot || noAnimation) {
            return null;
        }

        Animation animation;
        if (enter) {
            animation = AnimationUtils.loadAnimation(m(), R.anim.fragment_in_anim_left);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(android.view.animation.Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(android.view.animation.Animation animation) {
                    animating = false;
                    // Shows a result that arrived during the animation, 50 ms after it ends.
                    if (pendingRefresh) {
                        handler.postDelayed(new RefreshFilesRunnable(FileListFragment.this), 50);
                    }
                }

                @Override
                public void onAnimationRepeat(android.view.animation.Animation animation) {

                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(m(), R.anim.fragment_out_anim_right);
        }
        return animation;
    }
}
