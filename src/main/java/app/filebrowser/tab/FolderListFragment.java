/*
 * Lists storage roots as rows. The primary storage path from FileUtils is always listed; a
 * secondary path is listed too when its StatFs total exceeds 1024 bytes. Each row carries total
 * and available bytes read through StatFs. The base onViewCreated calls showContent, which builds
 * the MultiTypeAdapter, the decoration and the vertical layout, and this class's onViewCreated
 * then fills the adapter. Choosing a row opens a FileListFragment for that row's path in the child
 * container. Since getBackStackKeepCount is 0, back keeps removing opened child fragments until
 * none is left.
 */
package app.filebrowser.tab;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.files.StorageInfo;
import app.filebrowser.tab.adapter.FolderItemBinder;
import app.hotspot.FileUtils;
import e.d.u.a.model.EmptyFlagC;
import app.ui.fileselect.FileListFragment;

import com.drakeet.multitype.MultiTypeAdapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地资源管理器文件夹Tab
 */
public class FolderListFragment extends TabFragmentBase implements FolderItemBinder.OnFolderSelectedListener {

    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    /**
     * Holds at most two entries: the primary storage entry and one secondary storage entry.
     */
    public ArrayList<StorageInfo> rootFolders;

    public FragmentManager fragmentManager;

    /**
     * Called from the base onViewCreated, so the adapter, the 6dp first and last row padding and
     * the vertical layout all exist before onViewCreated below sets the items.
     */
    @Override
    public void showContent() {
        adapter = new MultiTypeAdapter();
        // Every StorageInfo is shown by FolderItemBinder, whatever its contents.
        adapter.register(StorageInfo.class, new FolderItemBinder(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new FolderItemSpacing(
                getResources().getDimension(R.dimen.dp_6), getResources().getDimension(R.dimen.dp_6)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the base layout with one holding the list, so recyclerView is set before
        // showContent uses it.
        rootView = inflater.inflate(R.layout.fragment_file, container, false);
        recyclerView = rootView.findViewById(R.id.list);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This must run first: it calls showContent, which creates the adapter used at the end of
        // this method.
        super.onViewCreated(view, savedInstanceState);

        rootFolders = new ArrayList<>(2);
        Resources res = getActivity().getResources();

        String internalPath = FileUtils.getExternalStoragePath();
        StorageInfo internal = new StorageInfo();
        internal.name = res.getString(R.string.choose_folder_internal_storage);
        internal.path = internalPath;
        rootFolders.add(internal);
        // Primary storage is added without any size check.
        loadStorageInfo(internal, internalPath);

        String sdcardPath = FileUtils.getSecondaryStoragePath(getActivity());
        if (!TextUtils.isEmpty(sdcardPath)) {
            StorageInfo externalSdCard = new StorageInfo();
            loadStorageInfo(externalSdCard, sdcardPath);
            // A secondary path whose StatFs total is 1024 bytes or less, for example 0, is
            // dropped, leaving only the primary entry.
            if (externalSdCard.totalBytes > 1024L) {
                externalSdCard.name = res.getString(R.string.choose_folder_external_sdcard);
                externalSdCard.path = sdcardPath;
                rootFolders.add(externalSdCard);
            }
        }
        adapter.setItems(rootFolders);
    }

    /**
     * Writes totalBytes and availableBytes for path into storageInfo. From API 18 it reads byte
     * counts directly; older versions multiply block counts by the block size.
     */
    public final void loadStorageInfo(StorageInfo storageInfo, String path) {
        StatFs statFs = new StatFs(path);
        long bytesTotal;
        long bytesAvailable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bytesTotal = statFs.getTotalBytes();
            bytesAvailable = statFs.getAvailableBytes();
        } else {
            long blockSize = statFs.getBlockSize();
            // blockSize is a long, so the product is computed in long: 1,000,000 blocks of 4096
            // bytes gives 4,096,000,000, which is beyond the int range.
            bytesAvailable = statFs.getAvailableBlocks() * blockSize;
            // The cast to long keeps this product in long range in the same way.
            bytesTotal = (long) statFs.getBlockSize() * statFs.getBlockCount();
        }
        storageInfo.totalBytes = bytesTotal;
        storageInfo.availableBytes = bytesAvailable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * With zero kept children, back removes even the last opened folder and returns false only
     * once the container is empty.
     */
    @Override
    public int getBackStackKeepCount() {
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registered only between onResume and onPause, so events posted while paused are not
        // delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyFlagC event) {
        new StringBuilder().append("onEvent: ShowSubFolderEvent: ");
        throw null;
    }

    @Override
    public void onFolderSelected(StorageInfo folder) {
        openFolder(null, folder.path);
    }

    public void openFolder(String rootPath, String path) {
        FileListFragment fragment = new FileListFragment();
        Bundle args = new Bundle();
        // A null or empty value leaves its key out of the arguments.
        if (!TextUtils.isEmpty(rootPath)) {
            args.putString("rootPath", rootPath);
        }
        if (!TextUtils.isEmpty(path)) {
            args.putString("path", path);
        }
        fragment.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // keep top level fragment
        if (TextUtils.isEmpty(rootPath)) {
            // Replacing drops any open folders, so a newly chosen root starts a fresh stack.
            transaction.replace(R.id.briage_container, fragment);
        } else {
            // Adding stacks the sub-folder over its parent, so base back handling removes it and
            // shows the parent again.
            transaction.add(R.id.briage_container, fragment);
        }
        transaction.commit();
    }
}
