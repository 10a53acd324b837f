/*
 * Shows the files of one DirectoryEntry, passed under the argument key folder, as a three-column
 * grid. onCreate() reads the entry, and onViewCreated() sets the title and builds the adapter over
 * the entry's own file list, or shows the empty view when there are no files.
 * AbstractImageFragment supplies the event handling, matching events against getImages() and
 * calling refreshItem() or refreshAdapter() here.
 */
package app.ui.fileselect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.filebrowser.tab.Callback;
import app.filebrowser.tab.FolderLoadTab;
import app.filebrowser.tab.item.ImageBinder;
import e.d.u.a.files.model.DirectoryEntry;
import e.d.u.a.files.model.FileInfo;

import java.util.List;

public class ImageGridFragment extends AbstractImageFragment implements Callback {
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public i.a.a.f_2 adapter;

    public ViewStub emptyView;
    public View topLayout;
    public TextView folderNameView;

    public DirectoryEntry folder;
    /**
     * Same list object as folder.files once the adapter is built; stays null when the folder is
     * missing or empty.
     */
    public List<FileInfo> images;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_image_item_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        recyclerView = (RecyclerView) view.findViewById(R.id.gv);
        emptyView = (ViewStub) view.findViewById(R.id.empty_view);
        topLayout = view.findViewById(R.id.list_top_layout);
        folderNameView = (TextView) view.findViewById(R.id.folder_name_tv);

        // A tap on the header is forwarded to FolderLoadTab.onBackPressed().
        topLayout.setOnClickListener(
            back -> {
                FolderLoadTab tab = (FolderLoadTab) v_2;
                tab.onBackPressed();
            });

        // A missing or empty folder returns before the title and adapter are set, leaving images
        // null, which the base class treats as an empty list.
        if (folder == null || folder.files.isEmpty()) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        folderNameView.setText(folder.name);

        // images takes the entry's list itself, so the base class's reference match finds the same
        // FileInfo objects the cells show.
        if (adapter == null) {
            images = folder.files;
            adapter = new i.a.a.f_2(images);
            adapter.a(FileInfo.class, new ImageBinder(this));
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        }
    }

    @Override
    public void onDestroyView() {
        // The superclass unregisters this fragment from the event bus.
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        Bundle bundle = arguments;
        // Reads the entry that FolderListFragment.onItemClick() stored under folder.
        folder = (DirectoryEntry) bundle.getSerializable("folder");
    }

    @Override
    public android.view.animation.Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Unlike FileListFragment, the enter animation has no listener, so nothing here waits for
        // it to end.
        if (noAnimation) {
            return null;
        }
        Animation animation;
        if (enter) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_in_anim_left);
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_out_anim_right);
        }
        return animation;
    }

    @Override
    public void onItemClick(Object item) {
        FileInfo image = (FileInfo) item;
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the back press as handled, after the superclass runs.
        super.onBackPressed();
        return true;
    }

    @Override
    public List<FileInfo> getImages() {
        return images;
    }

    @Override
    public void refreshAdapter() {
        int count = adapter.a();
        adapter.a_5.a(0, count);
    }

    @Override
    public void refreshItem(int position) {
        adapter.a_5.a(position, 1);
    }

    @Override
    public int getType() {
        return 4;
    }
}
