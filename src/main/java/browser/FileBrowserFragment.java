package browser;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.torvonex.videoplayer.share.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.core.transfer.ui.files.list.FileListView;
import model.PathItem;

/**
 * A folder of the file manager: a breadcrumb of the folders from the storage root to the one shown
 * (pathList), and that folder's folders and files in the chosen order (fileList); a folder tapped
 * opens, a file opens in another app. The screen's back steps up the breadcrumb.
 */
public class FileBrowserFragment extends Fragment {
    public FileManagerViewModel viewModel;
    public RecyclerView pathList;
    public PathAdapter pathAdapter = new PathAdapter();
    public RecyclerView fileList;
    public MultiTypeAdapter fileAdapter;
    public String rootPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_browser, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(requireActivity()).get(FileManagerViewModel.class);
        pathList = view.findViewById(R.id.path_list);
        pathList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        pathList.setAdapter(pathAdapter);
        fileList = view.findViewById(R.id.folder_list);
        fileList.setLayoutManager(new LinearLayoutManager(getContext()));
        fileAdapter = new MultiTypeAdapter();
        fileAdapter.register(File.class, new FileListView(folder -> {
            openPath(folder.getPath());
            viewModel.currentPath.setValue(folder.getPath());
        }, getContext()));
        fileList.setAdapter(fileAdapter);
        rootPath = viewModel.currentPath.getValue();
        openPath(rootPath);
        viewModel.refreshEvent.observe(getViewLifecycleOwner(), event -> openPath(viewModel.currentPath.getValue()));
    }

    /**
     * Shows the folder: the breadcrumb keeps its steps when it holds the folder (back, or a step
     * up), and is otherwise made anew from the root down to it.
     */
    public void openPath(String path) {
        boolean known = false;
        for (PathItem item : pathAdapter.items) {
            known |= item.path.equals(path);
        }
        if (!known) {
            pathAdapter.items.clear();
            for (File folder = new File(path); folder != null; folder = folder.getParentFile()) {
                pathAdapter.items.add(0, new PathItem(folder.getPath()));
                if (folder.getPath().equals(rootPath)) {
                    break;
                }
            }
        }
        for (PathItem item : pathAdapter.items) {
            item.selected = item.path.equals(path);
        }
        pathAdapter.notifyDataSetChanged();
        File folder = new File(path);
        viewModel.currentFolder.setValue(folder);
        File[] children = folder.listFiles();
        List<File> files = children == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(children));
        Collections.sort(files, order(viewModel.sortType));
        fileAdapter.setItems(files);
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Folders before files; then by name, by size (largest first) or by time (newest first).
     */
    public static Comparator<File> order(int sortType) {
        Comparator<File> byName = (a, b) -> a.getName().compareToIgnoreCase(b.getName());
        Comparator<File> order = sortType == FileManagerViewModel.SORT_SIZE ? (a, b) -> Long.compare(b.length(), a.length())
                : sortType == FileManagerViewModel.SORT_TIME ? (a, b) -> Long.compare(b.lastModified(), a.lastModified()) : byName;
        return ((Comparator<File>) (a, b) -> Boolean.compare(b.isDirectory(), a.isDirectory())).thenComparing(order).thenComparing(byName);
    }

    /**
     * The breadcrumb's steps by folder name (the root by its storage's name); the shown one bold.
     */
    public class PathAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<PathItem> items = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView step = new TextView(parent.getContext());
            step.setPadding(24, 24, 24, 24);
            step.setTextColor(getResources().getColor(R.color.home_text));
            return new RecyclerView.ViewHolder(step) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PathItem item = items.get(position);
            TextView step = (TextView) holder.itemView;
            boolean internalRoot = position == 0 && item.path.equals(Environment.getExternalStorageDirectory().getPath());
            step.setText(internalRoot ? getString(R.string.choose_folder_internal_storage) + " >" : new File(item.path).getName() + " >");
            step.setTypeface(null, item.selected ? Typeface.BOLD : Typeface.NORMAL);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
