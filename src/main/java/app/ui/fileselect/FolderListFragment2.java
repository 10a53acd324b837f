/*
 * Lists the folders holding files of one type, given by the "type" argument, and lets the user
 * open a folder or toggle its selection by path. onViewCreated starts a
 * ConnectSession.FolderLoader whose FolderListCallback2 delivers sorted folders to setFolders, and
 * onDestroyView cancels that loader. An activity-wide StateViewModel flag pauses display: while it
 * is set, setFolders only stores the list, and when it clears with data pending, a
 * RefreshFoldersRunnable is posted after 50 ms. Opening a folder adds a FolderDetailFragment to
 * the parent FolderBrowseTab's container.
 */
package app.ui.fileselect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import com.drakeet.multitype.MultiTypeAdapter;

import app.ui.AppContext;
import app.res.Dimens;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.hotspot.ConnectSession;
import app.hotspot.HotspotSession;
import e.d.u.a.files.model.DirectoryEntry;
import app.share.permission.ChooseFoldersFragment;
import app.filebrowser.tab.FolderBrowseTab;
import app.filebrowser.tab.FolderItemSpacing;
import app.filebrowser.tab.Listener;
import app.share.transfer.core.ui.fileselect.tab.item.FolderItemBinder;
import app.viewmodel.StateViewModel;

import java.util.List;

public class FolderListFragment2 extends AbstractFolderFragment implements Listener {
    /**
     * Obtained from the activity's ViewModelStore, so every fragment of the activity sees the same
     * flag.
     */
    public StateViewModel viewModel;
    public boolean isPaused;
    /**
     * True when folders arrived while paused and are not yet shown; setFolders clears it when it
     * displays a list.
     */
    public boolean hasPendingData;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public ViewStub emptyView;
    public List<DirectoryEntry> folders;
    public MultiTypeAdapter adapter;
    public View listTopLayout;
    /**
     * Kept so onDestroyView can cancel the loader; null once cancelled.
     */
    public ConnectSession.LoadTask pendingRequest;
    /** FileUtils' type code of the tab's files, from the arguments: 2 media, 4 images. */
    public int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // type must be read before the loader below is created with it.
        this.type = this.getArguments().getInt("type");
        view.setOnTouchListener(this);
        EventBus.getDefault().register(this);
        ViewModelStore store = this.getActivity().getViewModelStore();
        ViewModelProvider.Factory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(AppContext.instance);
        this.viewModel = new ViewModelProvider(store, factory).get(StateViewModel.class);
        this.viewModel.flag.observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean paused) {
                FolderListFragment2.this.isPaused = paused;
                // Data that arrived while paused is shown once the pause ends
                if (!FolderListFragment2.this.isPaused && FolderListFragment2.this.hasPendingData) {
                    FolderListFragment2.this.handler.postDelayed(new RefreshFoldersRunnable(FolderListFragment2.this), 50L);
                }
            }
        });
        this.progressBar = view.findViewById(ViewIds.pb);
        this.recyclerView = view.findViewById(ViewIds.gv);
        this.emptyView = view.findViewById(ViewIds.empty_view);
        this.listTopLayout = view.findViewById(ViewIds.list_top_layout);
        // Both this fragment and FolderDetailFragment inflate fragment_list_layout. Only the
        // detail view uses the top layout, for its back button and folder name, so it is hidden
        // here.
        this.listTopLayout.setVisibility(View.GONE);
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }

        ConnectSession session = HotspotSession.getInstance().store;
        FolderListCallback2 callback = new FolderListCallback2(this);
        // The loader is an inner class of the session store, so it is created on that instance.
        ConnectSession.FolderLoader loader = session.new FolderLoader(type, callback);
        // Stored before start, so onDestroyView can cancel it at any point after this.
        this.pendingRequest = loader;
        loader.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the load started for this view and drops the reference; the next onViewCreated
        // starts its own loader.
        if (this.pendingRequest != null) {
            this.pendingRequest.cancel();
            this.pendingRequest = null;
        }

    }

    @Override
    public List<DirectoryEntry> getFolders() {
        return this.folders;
    }

    @Override
    public void refreshAdapter() {
        // The adapter exists only after a non-empty list was shown; before that there is nothing to
        // refresh.
        if (this.adapter != null) {
            this.adapter.notifyItemRangeChanged(0, this.adapter.getItemCount());
        }
    }

    @Override
    public void onItemClick(Object data) {
        DirectoryEntry folder = (DirectoryEntry) data;
        // Needs a FolderBrowseTab parent; the detail fragment is added over this one in the
        // parent's briage_container rather than replacing it, and its back button asks the tab to
        // navigate back.
        Fragment parent = (FolderBrowseTab) this.getParentFragment();
        Fragment fragment = new FolderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("folder", folder);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = parent.getChildFragmentManager().beginTransaction();
        transaction.add(ViewIds.briage_container, fragment);
        transaction.commit();
    }

    @Override
    public void onItemSelected(Object data) {
        DirectoryEntry folder = (DirectoryEntry) data;
        // Folder selection is keyed by path, not by the DirectoryEntry object.
        // Videos' folders are the selection's internal ones, images' its external ones.
        if ((type == 2 ? HotspotSession.getInstance().store.senderData.selectedInternalPaths : HotspotSession.getInstance().store.senderData.selectedExternalPaths).contains(folder.path)) {
            // The boolean picks the same internal or external path set as the check above.
            HotspotSession.getInstance().store.senderData.deselectFolder(folder.path, type == 2);
        } else {
            HotspotSession.getInstance().store.senderData.selectFolder(folder.path, type == 2);
        }

        // As in FolderDetailFragment, the bottom view is refreshed only when this sits under a
        // FolderBrowseTab inside a ChooseFoldersFragment.
        Fragment parent = this.getParentFragment();
        if (parent instanceof FolderBrowseTab) {
            Fragment child = ((FolderBrowseTab) parent).getParentFragment();
            if (child instanceof ChooseFoldersFragment) {
                ((ChooseFoldersFragment) child).updateBottomView();
            }
        }

    }

    public int getColumnCount() {
        return 2;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Always stores folders; while paused it only marks them pending and touches no views, so the
     * observer above posts a refresh once the pause ends. Otherwise it hides the progress bar and
     * shows either the list or the empty view.
     */
    public void setFolders(List<DirectoryEntry> folders) {
        this.folders = folders;
        if (this.isPaused) {
            this.hasPendingData = true;
        } else {
            this.hasPendingData = false;
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.GONE);
            }

            if (folders != null && !folders.isEmpty()) {
                // The adapter is built once per list view, from the first non-empty list. Later
                // calls only replace folders.
                if (this.recyclerView.getAdapter() == null) {
                    this.adapter = new MultiTypeAdapter(folders);
                    this.adapter.register(DirectoryEntry.class, new FolderItemBinder(this));
                    this.recyclerView.setAdapter(this.adapter);
                    this.recyclerView.addItemDecoration(new FolderItemSpacing(this.getResources().getDimension(Dimens.dp_6), this.getResources().getDimension(Dimens.dp_6)));
                    this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
                }
            } else if (this.emptyView != null) {
                // A null or empty list shows the empty view; the RecyclerView keeps whatever
                // adapter it had.
                this.emptyView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void refreshItem(int position) {
        // Rebinds only the row at position; does nothing before the adapter exists.
        if (this.adapter != null) {
            this.adapter.notifyItemRangeChanged(position, 1);
        }
    }
}
