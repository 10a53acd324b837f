/*
 * Shows the files of one DirectoryEntry, passed as the "folder" argument, in a vertical list and
 * toggles each tapped file's selection in the HotspotSession sender data. onCreate reads the
 * folder, and onViewCreated binds the views and builds a MultiTypeAdapter over the folder's file
 * list with FileItemBinder. The back button asks the parent FolderBrowseTab to navigate back.
 * After each toggle the grandparent ChooseFoldersFragment, when present, updates its bottom view,
 * and the refresh methods rebind rows so selection marks follow.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import com.drakeet.multitype.MultiTypeAdapter;

import app.res.AnimIds;
import app.res.Dimens;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.hotspot.HotspotSession;
import e.d.u.a.files.model.DirectoryEntry;
import e.d.u.a.files.model.FileInfo;
import app.share.permission.ChooseFoldersFragment;
import app.filebrowser.tab.Callback;
import app.filebrowser.tab.FolderBrowseTab;
import app.filebrowser.tab.FolderItemSpacing;
import app.share.transfer.core.ui.fileselect.tab.item.FileItemBinder;

import java.util.List;

public class FolderDetailFragment extends AbstractImageFragment implements Callback {
    public ProgressBar progressBar;
    public RecyclerView fileList;
    public ViewStub emptyView;
    public View folderHeader;
    public View backButton;
    public TextView folderNameText;
    public DirectoryEntry folder;
    public List<FileInfo> files;
    public MultiTypeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding a serialized "folder"; FolderListFragment2.onItemClick
        // supplies them when it opens this view.
        this.folder = (DirectoryEntry) this.getArguments().getSerializable("folder");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
        EventBus.getDefault().register(this);
        this.progressBar = view.findViewById(ViewIds.pb);
        this.fileList = view.findViewById(ViewIds.gv);
        this.emptyView = view.findViewById(ViewIds.empty_view);
        this.folderHeader = view.findViewById(ViewIds.list_top_layout);
        this.backButton = this.folderHeader.findViewById(ViewIds.back_layout);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderDetailFragment.goBack(FolderDetailFragment.this);
            }
        });
        this.folderNameText = this.folderHeader.findViewById(ViewIds.folder_name_tv);
        DirectoryEntry folder = this.folder;
        // A missing or empty folder shows the empty view and leaves the list without an adapter.
        if (folder != null && !folder.files.isEmpty()) {
            this.folderNameText.setText(folder.name);
            // The adapter is created only while the RecyclerView has none, so item decorations are
            // not added twice.
            if (this.fileList.getAdapter() == null) {
                // files is the folder's own list, the same one getImages returns and the adapter
                // shows.
                List files = this.files = folder.files;
                this.adapter = new MultiTypeAdapter(files);
                this.adapter.register(FileInfo.class, new FileItemBinder(this));
                this.fileList.setAdapter(this.adapter);
                this.fileList.addItemDecoration(new FolderItemSpacing(this.getResources().getDimension(Dimens.dp_6), this.getResources().getDimension(Dimens.dp_6)));
                this.fileList.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
            }
        } else if (this.emptyView != null) {
            this.emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Works only when the parent fragment is a FolderBrowseTab; any other parent fails the cast.
     */
    public static void goBack(FolderDetailFragment fragment) {
        ((FolderBrowseTab) fragment.getParentFragment()).navigateBack();
    }

    public int getColumnCount() {
        return 2;
    }

    @Override
    public int getType() {
        // Reports the first file's fileType, or 0 for an empty folder; needs folder to be set.
        return this.folder.files.isEmpty() ? 0 : this.folder.files.get(0).fileType;
    }

    @Override
    public List<FileInfo> getImages() {
        return this.files;
    }

    @Override
    public void refreshAdapter() {
        if (this.adapter != null) {
            // Rebinds every row so all selection marks are redrawn; does nothing before the
            // adapter exists.
            this.adapter.notifyItemRangeChanged(0, this.adapter.getItemCount());
        }
    }

    @Override
    public void refreshItem(int position) {
        if (this.adapter != null) {
            this.adapter.notifyItemRangeChanged(position, 1);
        }
    }

    @Override
    public void toggleFileSelection(Object data) {
        FileInfo file = (FileInfo) data;
        // Membership is tested with contains on selectedFiles, so it depends on how FileInfo
        // compares for equality.
        if (HotspotSession.getInstance().store.senderData.selectedFiles.contains(file)) {
            HotspotSession.getInstance().store.senderData.deselectFile(file);
        } else {
            HotspotSession.getInstance().store.senderData.selectFile(file);
        }

        // The bottom view is updated only in the ChooseFoldersFragment, FolderBrowseTab,
        // this-fragment nesting; any other parent chain skips it.
        Fragment parent = this.getParentFragment();
        if (parent instanceof FolderBrowseTab) {
            Fragment child = ((FolderBrowseTab) parent).getParentFragment();
            if (child instanceof ChooseFoldersFragment) {
                ((ChooseFoldersFragment) child).updateBottomView();
            }
        }

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When noAnimation is set, no transition animation runs. Otherwise enter and exit
        // each load their own animation resource.
        if (this.noAnimation) {
            return null;
        } else {
            return enter ? AnimationUtils.loadAnimation(this.getActivity(), AnimIds.fragment_in_anim_left) : AnimationUtils.loadAnimation(this.getActivity(), AnimIds.fragment_out_anim_right);
        }
    }
}
