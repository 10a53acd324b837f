/*
 * Lists the storage roots passed in the arguments and shares a FileManagerViewModel, scoped to the
 * activity, with FileBrowserFragment. Tapping a root sets currentPath and then key. The key
 * observer adds or removes the browser fragment by its "browser" tag. New folder and sort dialogs
 * change the shared state and post refreshEvent, and the browser answers by listing currentPath
 * again. sort expects its activity to be a FileManagerActivity.
 */
package browser;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.torvonex.videoplayer.mxtransfer.ui.filemanager.FileManagerActivity;
import com.torvonex.videoplayer.share.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.filebrowser.tab.adapter.FolderItemBinder;
import app.files.StorageInfo;
import app.util.TransferUtils;

/**
 * The file manager's main page: its storage roots. A root tapped opens in a FileBrowserFragment
 * above this page (key "list"); key "main" takes that away again. New folder and sort act on the
 * folder open there.
 */
public class FileListFragment extends Fragment implements FolderItemBinder.OnFolderSelectedListener {
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public FileManagerViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter();
        // Registered before updateRootPaths sets the items, so the adapter can bind StorageInfo
        // rows.
        adapter.register(StorageInfo.class, new FolderItemBinder(this));
        recyclerView.setAdapter(adapter);
        // The arguments must carry a "storageRootPath" string list; without arguments,
        // getArguments() is null and this throws.
        updateRootPaths(getArguments().getStringArrayList("storageRootPath"));
        // Activity scope makes this the same instance FileBrowserFragment gets, which is how path,
        // key, sort order and refresh reach it.
        viewModel = new ViewModelProvider(requireActivity()).get(FileManagerViewModel.class);
        viewModel.key.observe(getViewLifecycleOwner(), this::showPage);
    }

    /**
     * The roots listed: the first is the internal storage, any other an SD card.
     */
    public void updateRootPaths(ArrayList<String> rootPaths) {
        List<StorageInfo> roots = new ArrayList<>();
        for (String path : rootPaths) {
            StorageInfo root = new StorageInfo();
            // The name is chosen before the add, so only the first path is labelled as internal
            // storage and each later one as an SD card.
            root.name = getString(roots.isEmpty() ? R.string.choose_folder_internal_storage : R.string.choose_folder_external_sdcard);
            root.path = path;
            // getTotalSpace and getUsableSpace return 0 when the path names no partition, so a
            // missing root shows zero sizes.
            root.totalBytes = new File(path).getTotalSpace();
            root.availableBytes = new File(path).getUsableSpace();
            roots.add(root);
        }
        adapter.setItems(roots);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFolderSelected(StorageInfo root) {
        // The path is set before the key. The browser fragment added in response reads currentPath
        // in onViewCreated, which runs after this commit.
        viewModel.currentPath.setValue(root.path);
        viewModel.key.setValue("list");
    }

    public void showPage(String key) {
        // Looking the browser up by tag makes showPage repeat-proof: it adds one only when none
        // exists and removes one only when present. Any key other than "main" shows it.
        Fragment browser = getParentFragmentManager().findFragmentByTag("browser");
        if ("main".equals(key) && browser != null) {
            getParentFragmentManager().beginTransaction().remove(browser).commit();
        } else if (!"main".equals(key) && browser == null) {
            // Added into the parent's fragment_container under the tag "browser", so the tag
            // lookup above finds it next time.
            getParentFragmentManager().beginTransaction().add(R.id.fragment_container, new FileBrowserFragment(), "browser").commit();
        }
    }

    /**
     * Asks for a name and makes that folder in the open one, which is then listed again.
     */
    public void newFolder() {
        View content = getLayoutInflater().inflate(R.layout.dialog_create_folder_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(content).create();
        final TextView name = content.findViewById(R.id.tipcontent);
        content.findViewById(R.id.cancel_btn).setOnClickListener(v -> dialog.dismiss());
        content.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            // The name is trimmed, so "  docs " becomes docs inside the currentPath folder.
            File folder = new File(viewModel.currentPath.getValue(), name.getText().toString().trim());
            // On an empty name or an existing folder, only a message is shown and the dialog stays
            // open for another try.
            if (name.getText().toString().trim().isEmpty()) {
                TransferUtils.showMessage(getString(R.string.create_folder_path_empty));
            } else if (folder.exists()) {
                TransferUtils.showMessage(getString(R.string.create_folder_path_exist));
            } else {
                // mkdir makes only one level and returns false on failure; either way the dialog
                // closes and a refresh follows.
                TransferUtils.showMessage(getString(folder.mkdir() ? R.string.create_new_folder_success : R.string.create_new_folder_fail));
                dialog.dismiss();
                // The browser's observer ignores this value and lists currentPath again, so the
                // new folder appears.
                viewModel.refreshEvent.setValue(folder);
            }
        });
        dialog.show();
    }

    /**
     * Offers the three orders; the one picked lists the open folder again and marks the
     * screen's sort item.
     */
    public void sort(Activity activity) {
        // Throws ClassCastException if the activity is not a FileManagerActivity.
        final FileManagerActivity screen = (FileManagerActivity) activity;
        String[] orders = {getString(R.string.file_manager_sort_title), getString(R.string.file_manager_sort_size),
                getString(R.string.file_manager_sort_time)};
        // The current sortType preselects its entry. The picked index is stored as sortType
        // unchanged, so the labels' order must match the SORT_ constants; any other index sorts by
        // name.
        new AlertDialog.Builder(activity).setSingleChoiceItems(orders, viewModel.sortType, (dialog, which) -> {
            viewModel.sortType = which;
            if (which == FileManagerViewModel.SORT_SIZE) {
                screen.applySortSizeStyle(screen.mSortItem);
            } else if (which == FileManagerViewModel.SORT_TIME) {
                screen.applySortTimeStyle(screen.mSortItem);
            } else {
                screen.applySortTitleStyle(screen.mSortItem);
            }
            dialog.dismiss();
            // Posting the index fires the browser's refresh, which sorts the open folder with the
            // new order.
            viewModel.refreshEvent.setValue(which);
        }).show();
    }
}
