/*
 * Loads a list of files on a pool thread, then shows it in a vertical list, or the empty view when
 * nothing came back. The load goes back through the inherited handler so that the views are set
 * off the pool thread. Tapping an item turns its selection in the hotspot session's sender data on
 * or off, and then the enclosing ChooseFoldersFragment, if there is one, updates its bottom view.
 * Subclasses change only loadFiles and getType.
 */
package app.ui.fileselect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;

import app.ThreadPools;
import app.filebrowser.tab.Callback;
import app.filebrowser.tab.FolderItemSpacing;
import app.hotspot.FileUtils;
import app.hotspot.HotspotSession;
import app.res.Dimens;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.share.permission.ChooseFoldersFragment;
import app.share.transfer.core.ui.fileselect.tab.item.FileItemBinder;
import e.d.u.a.files.model.FileInfo;

import java.util.List;

/**
 * The audio tab's content (PrimaryFolderTab): the media store's audio files, loaded in the
 * background, each one selectable for sending.
 */
public class PrimaryFolderFragment extends AbstractImageFragment implements Callback {
    public ProgressBar progressBar;
    public RecyclerView fileList;
    public ViewStub emptyView;
    public List<FileInfo> files;
    public MultiTypeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.progressBar = view.findViewById(ViewIds.pb);
        this.fileList = view.findViewById(ViewIds.gv);
        this.emptyView = view.findViewById(ViewIds.empty_view);
        view.findViewById(ViewIds.list_top_layout).setVisibility(View.GONE);
        // Taken here on the main thread while the fragment is attached, because getContext() can
        // return null once it is detached; the worker keeps only the application context.
        final Context context = getContext().getApplicationContext();
        ThreadPools.executor().execute(new Runnable() {
            @Override
            public void run() {
                final List<FileInfo> loaded = loadFiles(context);
                // The load can outlast the view, so showFiles checks for that before it touches
                // any field set above.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showFiles(loaded);
                    }
                });
            }
        });
    }

    public List<FileInfo> loadFiles(Context context) {
        return FileUtils.queryAudioFiles(context);
    }

    /**
     * The loaded files in a list, or the empty view; nothing once the view is gone.
     */
    public void showFiles(List<FileInfo> loaded) {
        // The views held in the fields belong to the view that started the load; once it is
        // destroyed they must not be touched.
        if (getView() == null) {
            return;
        }
        this.files = loaded;
        this.progressBar.setVisibility(View.GONE);
        // On an empty result no adapter is made, so it stays null; refreshAdapter checks for that.
        if (loaded.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.adapter = new MultiTypeAdapter(loaded);
        this.adapter.register(FileInfo.class, new FileItemBinder(this));
        this.fileList.setAdapter(this.adapter);
        this.fileList.addItemDecoration(new FolderItemSpacing(getResources().getDimension(Dimens.dp_6), getResources().getDimension(Dimens.dp_6)));
        this.fileList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void toggleFileSelection(Object data) {
        FileInfo file = (FileInfo) data;
        // The session's selection decides by contains, so a file equal to one already selected is
        // taken out rather than added twice.
        if (HotspotSession.getInstance().store.senderData.selectedFiles.contains(file)) {
            HotspotSession.getInstance().store.senderData.deselectFile(file);
        } else {
            HotspotSession.getInstance().store.senderData.selectFile(file);
        }
        // The parent is the tab; its own parent is the screen whose bottom view shows the
        // selection.
        Fragment tab = getParentFragment();
        if (tab != null && tab.getParentFragment() instanceof ChooseFoldersFragment) {
            ((ChooseFoldersFragment) tab.getParentFragment()).updateBottomView();
        }
    }

    @Override
    public List<FileInfo> getImages() {
        return this.files;
    }

    @Override
    public void refreshAdapter() {
        if (this.adapter != null) {
            // Rebinds every row so each row's selected state is drawn again, without changing the
            // list.
            this.adapter.notifyItemRangeChanged(0, this.adapter.getItemCount());
        }
    }

    @Override
    public void refreshItem(int position) {
        this.adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public int getType() {
        // SecondaryFolderFragment returns 1 instead.
        return 3;
    }
}
