/*
 * Lists folders vertically and opens an ImageGridFragment for the tapped folder. Each view
 * creation shows the progress bar and starts a LoadFoldersTask from the hotspot session's store;
 * its FolderListCallback fills folders, adapter and the empty view. Event handling comes from
 * AbstractFolderFragment, which calls getFolders(), refreshItem() and refreshAdapter() here.
 */
package app.ui.fileselect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.filebrowser.tab.FolderLoadTab;
import app.filebrowser.tab.Listener;
import app.hotspot.ConnectSession;
import app.hotspot.HotspotSession;
import e.d.u.a.files.model.DirectoryEntry;

import java.util.List;

public class FolderListFragment extends AbstractFolderFragment implements Listener {
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public i.a.a.f_2 adapter;

    public ViewStub emptyView;
    public View topLayout;

    /**
     * Set by FolderListCallback; null until the first load returns.
     */
    public List<DirectoryEntry> folders;

    public ConnectSession.ConnectRequest loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass call registers this fragment with the event bus, which onDestroyView()
        // undoes.
        super.onViewCreated(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        recyclerView = (RecyclerView) view.findViewById(R.id.gv);
        emptyView = (ViewStub) view.findViewById(R.id.empty_view);
        topLayout = view.findViewById(R.id.list_top_layout);
        topLayout.setVisibility(View.GONE);

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // A new load starts every time the view is created. It is kept so onDestroyView() can
        // cancel it.
        ConnectSession session = HotspotSession.getInstance().store;
        FolderListCallback callback = new FolderListCallback(this);
        ConnectSession.LoadFoldersTask task = session.new LoadFoldersTask(callback);
        loadTask = task;
        task.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    /**
     * Passes the tapped entry under "folder", which ImageGridFragment.onCreate reads back. The new
     * fragment goes into R.id.briage_container of the FolderLoadTab parent's fragment manager.
     */
    @Override
    public void onItemClick(Object item) {
        DirectoryEntry folder = (DirectoryEntry) item;
        FolderLoadTab folderLoadTab = (FolderLoadTab) v_2;
        Fragment fragment = new ImageGridFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("folder", folder);
        fragment.setArguments(bundle);
        d.m.a.j_2 manager = (d.m.a.j_2) folderLoadTab.p();
        d.m.a.p transaction = new d.m.a.a(manager);
        transaction.a(R.id.briage_container, fragment);
        transaction.b();
    }

    @Override
    public void onItemSelected(Object item) {
        DirectoryEntry directoryEntry = (DirectoryEntry) item;
    }

    /**
     * Returns the stored list itself; the base class uses its indexes as row positions, which line
     * up with the adapter because FolderListCallback sorts before storing.
     */
    @Override
    public List<DirectoryEntry> getFolders() {
        return folders;
    }

    /**
     * Called by the base class for every RefreshEvent and for a PostEvent whose type matches
     * getType().
     */
    @Override
    public void refreshAdapter() {
        int count = adapter.a();
        adapter.a_5.a(0, count);
    }

    /**
     * position is the index in getFolders() of the folder holding the TargetHolder's file.
     */
    @Override
    public void refreshItem(int position) {
        adapter.a_5.a(position, 1);
    }

    /**
     * ImageGridFragment returns the same type, so one PostEvent of this type refreshes both when
     * both are registered.
     */
    @Override
    public int getType() {
        return 4;
    }
}
