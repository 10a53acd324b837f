/*
 * Shows transfer history in one RecyclerView as a flat list, where each group is a
 * HistorySummaryInfo header followed by FileSelection category rows, file rows, HistoryFileList
 * image grids and a BaseHistoryEntry view-more row. A FileScanner is made in onViewCreated with
 * this fragment as its listener. Each onStart runs a scan task on it, and onDestroyView cancels
 * that task. Collapsing moves rows from items into hiddenChildren and counts collapsed categories
 * per group in childCounts, which the view-more row reads. A floating delete menu removes a
 * group's rows at once, then deletes its record, and with deleteType 1 its files, on
 * ThreadPools.executor().
 */
package app.history.transfer;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;
import com.torvonex.videoplayer.mxtransfer.ui.folder.FolderActivity;
import com.torvonex.videoplayer.mxtransfer.ui.view.CustomCircleProgressBar;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.Strings;
import app.res.ViewIds;

import e.d.u.a.ui.SdCardFileHelper;
import app.share.permission.BaseFragment;
import app.share.permission.FileTransferParent;

import app.transfer.history.TransferHistoryDatabase;
import app.history.transfer.model.BaseHistoryEntry;
import app.history.transfer.model.HistoryEntry;
import app.history.transfer.model.HistoryFileInfo;
import app.history.transfer.model.HistoryFileList;
import app.history.transfer.model.HistorySummaryInfo;

import app.util.TransferUtils;
import app.ThreadPools;
import e.d.u.a.files.model.FileSelection;
import app.hotspot.FileUtils;
import app.ui.AppContext;
import app.ui.ClickThrottle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryFragment extends BaseFragment implements FileScanner.ScanListener {
    public HistoryChangeReceiver changeReceiver;
    public RecyclerView historyList;
    public RelativeLayout historyLayout;
    public RelativeLayout noDataLayout;
    /**
     * The rows the adapter shows, in display order. getItemCount and every bind read it by
     * position, so each change must be followed by an adapter notify. Collapse, expand and
     * deleteGroup all edit this list in place.
     */
    public List<HistoryEntry> items = new ArrayList<>();
    public List<HistoryEntry> itemsBackup = new ArrayList<>();
    /**
     * Keyed by the FileSelection category row. The value holds the file rows a collapse took out
     * of items, or for photos the grid items cut from the HistoryFileList. Expanding sets the
     * value to null instead of removing the key, so keys stay and expandGroup still visits them.
     */
    public HashMap<HistoryEntry, List<HistoryEntry>> hiddenChildren = new HashMap<>();
    public HistoryAdapter adapter;
    public FileScanner presenter;
    public Button shareButton;
    public ProgressBar progressBar;
    public ViewGroup rootContainer;
    public DeleteMenu deleteMenu;
    /**
     * Index into items of the header whose close button was last tapped. It is -1 until then, and
     * both delete buttons do nothing while it is -1.
     */
    public int selectedPosition = -1;
    /**
     * History id of the group being deleted, copied from the header in deleteGroup. It keeps its
     * previous value when the chosen row is not a HistorySummaryInfo.
     */
    public String selectedPath = "";
    /**
     * Maps a group number (FileSelection.level, the same value as BaseHistoryEntry.kind) to how
     * many of that group's categories are collapsed. A missing key reads as 0, and the expand
     * paths floor it at 0. The view-more row offers "view more" while it is above 0.
     */
    public HashMap<Integer, Integer> childCounts = new HashMap<>();

    public HistoryFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the scan from onStart with interruption allowed and clears the field, so the
        // next onStart builds a new task. The receiver registered once in onViewCreated is
        // unregistered here, matching that registration.
        FileScanner scanner = this.presenter;
        AsyncTask task = scanner.scanTask;
        if (task != null) {
            task.cancel(true);
            scanner.scanTask = null;
        }
        getActivity().unregisterReceiver(changeReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        FileScanner scanner = this.presenter;
        // Starts a fresh ScanTask each time and stores it in scanner.scanTask so onDestroyView()
        // can cancel it. Nothing starts before onViewCreated sets presenter.
        if (scanner != null) {
            (scanner.scanTask = scanner.new ScanTask()).executeOnExecutor(ThreadPools.executor(), new Void[0]);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes back. It closes the delete menu and hides the keyboard. removeView on a
        // view that is not attached does nothing, so this is harmless when the menu is not shown.
        super.onBackPressed();
        rootContainer.removeView(deleteMenu.rootView);
        TransferUtils.closeSoftKeyboard(getActivity());
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView, which onViewCreated uses for every lookup.
        return rootView = inflater.inflate(LayoutIds.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The scanner is created here, not in onStart, and onStart starts no scan while it is
        // still null.
        presenter = new FileScanner(getContext());
        presenter.listener = this;
        historyLayout = rootView.findViewById(ViewIds.history_layout);
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu counts as shown only when it is a child of the content view at an index
                // above 0. addView appends it at the end, behind that view's existing children.
                if (rootContainer.indexOfChild(deleteMenu.rootView) > 0) {
                    rootContainer.removeView(deleteMenu.rootView);
                }
            }
        });
        progressBar = rootView.findViewById(ViewIds.pb);
        // The delete menu floats over the whole screen because it is added to the activity's
        // android.R.id.content view. Its X and Y are later set in screen pixels taken from a
        // header's close button.
        rootContainer = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        shareButton = rootView.findViewById(ViewIds.sharenow_btn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransferUtils.gotoShareActivity(getActivity(), true);
            }
        });
        deleteMenu = new DeleteMenu();
        // Inflated once with no parent and reused. Every show removes it from rootContainer and
        // adds it back.
        deleteMenu.rootView = LayoutInflater.from(getActivity()).inflate(LayoutIds.delete_file_view, null);
        deleteMenu.deleteHistoryButton = deleteMenu.rootView.findViewById(ViewIds.delete_history_layout);
        deleteMenu.deleteFileButton = deleteMenu.rootView.findViewById(ViewIds.delete_file_layout);
        deleteMenu.deleteHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition > -1) {
                    // deleteType 0 drops the group's rows and its history record but leaves the
                    // files on disk.
                    deleteGroup(HistoryFragment.this, selectedPosition, 0);
                    rootContainer.removeView(deleteMenu.rootView);
                }
            }
        });
        deleteMenu.deleteFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition > -1) {
                    if (getActivity() != null) {
                        View dialogContent = LayoutInflater.from(getActivity()).inflate(LayoutIds.dialog_delete_file_layout, null);
                        // The warning's count comes from the header's fileCounts. A selected row
                        // that is not a HistorySummaryInfo gives a count of 0.
                        HistoryEntry entry = items.get(selectedPosition);
                        int fileCount = 0;
                        if (entry instanceof HistorySummaryInfo) {
                            fileCount = ((HistorySummaryInfo) entry).fileCounts;
                        }
                        final TextView warningText = dialogContent.findViewById(ViewIds.tv1);
                        String warning = app.text.Strings.formatQuantityString(StringIds.file_delete_warning, fileCount, fileCount);
                        warningText.setText(warning);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setView(dialogContent)
                                .setTitle(getString(Strings.file_detete_title))
                                .setPositiveButton(getString(Strings.file_detete_sure), new ActionClickListener(HistoryFragment.this, selectedPosition))
                                .setNegativeButton(getString(Strings.file_detete_cancle), new DialogDismissListener(HistoryFragment.this));

                        Dialog dialog = builder.create();
                        dialog.show();
                        // Made non-cancelable after show, so back presses and outside taps do not
                        // close it; only its two buttons do.
                        dialog.setCancelable(false);
                    }
                    // The menu closes at once, before the user answers the dialog.
                    rootContainer.removeView(deleteMenu.rootView);
                }
            }
        });

        //recyclerview
        historyList = rootView.findViewById(ViewIds.history_list);
        noDataLayout = rootView.findViewById(ViewIds.nodata_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(RecyclerView.VERTICAL);
        historyList.setLayoutManager(layoutManager);
        adapter = new HistoryAdapter();
        historyList.setAdapter(adapter);
        // The menu sits at fixed screen coordinates, so any scroll closes it rather than leaving
        // it away from its header.
        historyList.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                rootContainer.removeView(deleteMenu.rootView);
            }
        });
        historyList.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Returning false leaves flings to RecyclerView's own handling.
                return false;
            }
        });

        changeReceiver = new HistoryChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: URI. Without this data scheme the
        // filter would match none of them.
        filter.addDataScheme("package");
        getActivity().registerReceiver(changeReceiver, filter);
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the pop-up view and its two buttons. onViewCreated fills every field right after
     * construction, and the click handlers and adapter assume they are set.
     */
    public class DeleteMenu {
        public View rootView;
        public LinearLayout deleteFileButton;
        public LinearLayout deleteHistoryButton;
    }

    /**
     * Called on the main thread with the index of a header row. The group's rows leave items and
     * the list redraws at once. Then a background task deletes the history record, first deleting
     * the files when deleteType is 1. Finally the no-data layout is shown if nothing is left.
     */
    public static void deleteGroup(final HistoryFragment fragment, int position, final int deleteType) {
        Log.d("HistoryFragment", "=======start=====" + position + ";" + deleteType);
        List<HistoryEntry> deleteItems = new ArrayList<HistoryEntry>();
        HistoryEntry selection = fragment.items.get(position);
        if (selection instanceof HistorySummaryInfo) {
            HistorySummaryInfo head = (HistorySummaryInfo) selection;

            fragment.selectedPath = head.historyId;
        }
        deleteItems.add(fragment.items.get(position));
        // Child rows are the consecutive rows of the four child types after the header. A
        // HistorySummaryInfo, or any other type, ends the group. Example: for [H1, S, F, F, V,
        // H2], position 0 collects H1, S, F, F and V and stops at H2.
        for (position = position + 1; position < fragment.items.size(); position++) {
            HistoryEntry entry = fragment.items.get(position);
            if (entry instanceof HistoryFileInfo || entry instanceof BaseHistoryEntry ||
                    entry instanceof FileSelection || entry instanceof HistoryFileList) {
                deleteItems.add(entry);
            } else {
                break;
            }
        }
        // removeAll drops every element equal to one in deleteItems. The adapter then redraws the
        // whole list.
        fragment.items.removeAll(deleteItems);
        fragment.adapter.notifyDataSetChanged();

        // The list and adapter change at once on the calling thread; disk and database work run
        // later on ThreadPools.executor(). The task uses the group id read here, before it is
        // queued.
        final String historyId = fragment.selectedPath;
        // The file deletion and database work run on an executor thread, keeping disk I/O off the
        // main thread. The finally block releases the database handle whether or not the deletion
        // throws.
        ThreadPools.executor().execute(() -> {
                HistoryFragment historyFragment = fragment;
                try {
                    if (deleteType == 1) {
                        historyFragment.deleteFiles(historyId);
                    }
                    TransferHistoryDatabase.getInstance(historyFragment.getContext()).deleteHistory(historyId);
                } finally {
                    TransferHistoryDatabase.release();
                }
        });

        // Only an emptied list switches to the no-data layout. The null checks skip views that
        // were never looked up.
        if (TransferUtils.isEmpty(fragment.items)) {
            if (fragment.historyList != null) {
                fragment.historyList.setVisibility(View.GONE);
            }
            if (fragment.noDataLayout != null) {
                fragment.noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * apkState picks the label: 0 install, 1 update, 2 open. Any other value, or a null view or
     * info, leaves the text as it is.
     */
    public static void updateActionLabel(HistoryFragment fragment, HistoryFileInfo info, TextView view) {
        if (view != null && info != null) {
            int state = info.apkState;
            if (state == 0) {
                view.setText(fragment.getString(Strings.button_install));
            } else if (2 == state) {
                view.setText(fragment.getString(Strings.button_open));
            } else if (1 == state) {
                view.setText(fragment.getString(Strings.button_update));
            }
        }
    }

    /**
     * installState 0 and 1 both install the APK at filePath, and 2 launches packageName. Other
     * values, or getActivity() returning null, do nothing.
     */
    public static void runAction(HistoryFragment fragment, HistoryFileInfo info) {
        if (fragment.getActivity() != null && info != null) {
            int state = info.apkState;
            if (state == 0) {
                FileUtils.installApk(fragment.getActivity(), info.filePath);
            } else if (2 == state) {
                FileUtils.launchPackage(fragment.getActivity(), info.packageName);
            } else if (1 == state) {
                FileUtils.installApk(fragment.getActivity(), info.filePath);
            }
        }
    }

    // Collapses every file category of the transfer group with the given id to its first four entries
    static void collapseGroup(HistoryFragment fragment, List<HistoryEntry> items, int groupId) {
        // Walks items once by index. Rows before the header whose status equals groupId are
        // skipped, and the next header ends the walk. Inside the group, each FileSelection starts
        // a category. The fourth and later HistoryFileInfo rows of a category move to hidden and
        // removed, so three file rows stay. A HistoryFileList longer than four keeps four items
        // and stores the rest. Every category that loses rows adds one to childCounts under its
        // level and is marked checked.
        List<HistoryEntry> removed = new ArrayList<>();
        List<HistoryEntry> hidden = new ArrayList<>();
        // Hidden rows are stored under this category row and marked on it, so the group's file
        // rows must come after a FileSelection row.
        FileSelection selection = null;
        boolean inGroup = false;
        int fileCount = 0;
        for (int i = 0; i < items.size(); i++) {
            HistoryEntry entry = items.get(i);
            HistoryEntry next;
            if (i < items.size() - 1) {
                next = items.get(i + 1);
            } else {
                next = null;
            }
            boolean isHead = entry instanceof HistorySummaryInfo;
            // Counts the last category when the group runs straight into the next header with no
            // BaseHistoryEntry row between them. If the end check below already counted that
            // category, selection is null and nothing is added.
            if (isHead && inGroup) {
                // the next transfer group starts here
                if (selection != null && hidden.size() > 0) {
                    int count = (fragment.childCounts.get(selection.level) == null ? 0
                            : fragment.childCounts.get(selection.level)) + 1;
                    fragment.childCounts.put(selection.level, count);
                }
                break;
            }
            if (isHead && ((HistorySummaryInfo) entry).status == groupId) {
                inGroup = true;
                fileCount = 0;
            }
            if (!inGroup) {
                continue;
            }
            if (entry instanceof FileSelection) {
                // A new category row closes the previous one. That previous category is counted
                // here when it lost rows and was not already counted by the end check.
                if (selection != null && hidden.size() > 0) {
                    int count = (fragment.childCounts.get(selection.level) == null ? 0
                            : fragment.childCounts.get(selection.level)) + 1;
                    fragment.childCounts.put(selection.level, count);
                }
                hidden = new ArrayList<>();
                selection = (FileSelection) entry;
                fileCount = 0;
            } else if (entry instanceof HistoryFileInfo) {
                fileCount++;
            } else if (entry instanceof HistoryFileList) {
                HistoryFileList fileList = (HistoryFileList) entry;
                // Grids of four or fewer items are left alone. Longer ones keep a subList view of
                // the first four, and the tail view of the same list is stored under the category.
                if (fileList.items.size() > 4) {
                    List all = fileList.items;
                    fragment.hiddenChildren.put(selection, all.subList(4, all.size()));
                    fileList.items = fileList.items.subList(0, 4);
                    selection.checked = true;
                    int count = (fragment.childCounts.get(selection.level) == null ? 0
                            : fragment.childCounts.get(selection.level)) + 1;
                    fragment.childCounts.put(selection.level, count);
                }
            } else if (entry instanceof BaseHistoryEntry) {
                continue;
            }
            // Example: category S, then F1 to F6, then a BaseHistoryEntry row V. fileCount runs
            // from 1 to 6. F1 to F3 stay, while F4 to F6 go into hidden, which is stored under S
            // each time as the same list.
            if (fileCount >= 4) {
                hidden.add(entry);
                fragment.hiddenChildren.put(selection, hidden);
                selection.checked = true;
                removed.add(entry);
            }
            // A category ends at the last row or just before a BaseHistoryEntry row. Counting it
            // here and clearing selection stops the checks at the next header or category from
            // counting it again. Image categories have an empty hidden list, so they are counted
            // only in their own branch.
            if ((next == null || next instanceof BaseHistoryEntry) && selection != null
                    && hidden.size() > 0) {
                int count = (fragment.childCounts.get(selection.level) == null ? 0
                        : fragment.childCounts.get(selection.level)) + 1;
                fragment.childCounts.put(selection.level, count);
                selection = null;
            }
        }
        // Rows are removed after the loop, because removing during the indexed walk would shift
        // the rows still to be visited.
        if (removed.size() > 0) {
            items.removeAll(removed);
        }
    }

    // Puts back the hidden entries of every file category of the transfer group with the given id
    static void expandGroup(HistoryFragment fragment, List<HistoryEntry> items, int groupId) {
        // Visits every stored key and acts on categories whose level equals groupId. The count for
        // that level drops by one per matching key, including keys an earlier expand already set
        // to null, and is floored at 0.
        for (HistoryEntry key : fragment.hiddenChildren.keySet()) {
            if (key instanceof FileSelection) {
                FileSelection selection = (FileSelection) key;
                int keyGroup = selection.level;
                if (keyGroup == groupId) {
                    int count = (fragment.childCounts.get(keyGroup) == null ? 0
                            : fragment.childCounts.get(selection.level)) - 1;
                    if (count < 0) {
                        count = 0;
                    }
                    fragment.childCounts.put(selection.level, count);
                    // The row is found with indexOf, so a category no longer in items is skipped,
                    // although its count was still lowered.
                    int index = items.indexOf(key);
                    List<HistoryEntry> hidden = fragment.hiddenChildren.get(key);
                    if (hidden != null && index > -1) {
                        selection.checked = false;
                        // Photo categories (index 4) keep their files inside the HistoryFileList
                        // row right after the category row. The visible items and the hidden tail
                        // are copied into a new list, which replaces the subList view that
                        // collapse left there.
                        if (selection.index == 4) {
                            index++;
                            Object next = items.get(index);
                            ArrayList merged = new ArrayList<>();
                            if (next instanceof HistoryFileList) {
                                HistoryFileList fileList = (HistoryFileList) next;
                                merged.addAll(fileList.items);
                                merged.addAll(hidden);
                                fileList.items = merged;
                            }
                        } else {
                            // Worked example: a category row at index 10 with three visible files
                            // at 11–13 gets its hidden rows inserted at 14, right after the third
                            // file. This matches collapseGroup, which hides from the fourth
                            // HistoryFileInfo on.
                            index += 4;
                            items.addAll(index, hidden);
                        }
                        // put on a key that already exists is not a structural change to a
                        // HashMap, so it is allowed inside the keySet loop, where remove would
                        // throw ConcurrentModificationException.
                        fragment.hiddenChildren.put(key, null);
                    }
                }
            }
        }
        // Callers pass fragment.items, so this assignment keeps the same list object.
        fragment.items = items;
    }

    // Collapses one file category to its first four entries
    static void collapseCategory(HistoryFragment fragment, List<HistoryEntry> items, FileSelection selection) {
        // Unlike collapseGroup, it adds to childCounts as soon as it reaches the category row,
        // whether or not any row ends up hidden. It does not set checked; the arrow's click
        // handler does that before calling.
        List<HistoryEntry> removed = new ArrayList<>();
        List<HistoryEntry> hidden = new ArrayList<>();
        boolean found = false;
        int fileCount = 0;
        for (HistoryEntry entry : items) {
            // Matched by identity, so only this exact row object starts the category.
            if (entry instanceof FileSelection && entry == selection) {
                hidden = new ArrayList<>();
                int count = (fragment.childCounts.get(selection.level) == null ? 0
                        : fragment.childCounts.get(selection.level)) + 1;
                fragment.childCounts.put(selection.level, count);
                found = true;
                fileCount = 0;
                continue;
            }
            if (entry instanceof HistoryFileInfo && found) {
                fileCount++;
            } else if (entry instanceof HistoryFileList && found) {
                // subList(4, size) needs at least four items. The arrow that leads here is shown
                // for photo categories only when their count is 5 or more. The kept head and the
                // stored tail are both views over the same original list.
                HistoryFileList fileList = (HistoryFileList) entry;
                List all = fileList.items;
                fragment.hiddenChildren.put(selection, all.subList(4, all.size()));
                fileList.items = fileList.items.subList(0, 4);
            } else if (found) {
                break;
            }
            // fileCount is 4 at the fourth file row, so the fourth and later rows are hidden and
            // three stay. This is the same split as collapseGroup, and expandCategory puts the
            // rows back at the category index plus 4.
            if (fileCount >= 4) {
                hidden.add(entry);
                fragment.hiddenChildren.put(selection, hidden);
                removed.add(entry);
            }
        }
        // Removal waits until after the for-each loop, since changing items inside it would throw
        // ConcurrentModificationException.
        if (removed.size() > 0) {
            items.removeAll(removed);
        }
        fragment.items = items;
    }

    // Puts back the hidden entries of one file category
    static void expandCategory(HistoryFragment fragment, List<HistoryEntry> items, FileSelection selection) {
        // Does nothing when no rows are stored for the category (null after an earlier expand) or
        // the category is not in items. In that case childCounts is also left unchanged.
        List<HistoryEntry> hidden = fragment.hiddenChildren.get(selection);
        int index = items.indexOf(selection);
        if (hidden != null && index > -1) {
            if (selection.index == 4) {
                Object next = items.get(index + 1);
                ArrayList merged = new ArrayList<>();
                if (next instanceof HistoryFileList) {
                    HistoryFileList fileList = (HistoryFileList) next;
                    merged.addAll(fileList.items);
                    merged.addAll(hidden);
                    fileList.items = merged;
                }
            } else {
                // index + 4 is the slot right after the three file rows that collapse kept. This
                // assumes those three still follow the category row directly.
                items.addAll(index + 4, hidden);
            }
            // The key stays with a null value, which turns a second expand into a no-op.
            fragment.hiddenChildren.put(selection, null);
            int count = (fragment.childCounts.get(selection.level) == null ? 0
                    : fragment.childCounts.get(selection.level)) - 1;
            int newCount = count >= 0 ? count : 0;
            fragment.childCounts.put(selection.level, newCount);
        }
        fragment.items = items;
    }

    /**
     * Runs on the executor thread through deleteGroup. For each path stored under the history id,
     * it trims any suffix, deletes the file and asks the media scanner to update, even when the
     * deletion failed. The finally block releases the database handle.
     */
    public final void deleteFiles(String historyId) {
        try {
            for (String str : TransferHistoryDatabase.getInstance(getContext()).getPathsByHistoryId(historyId)) {
                // Only the text before the first ";;" or ";=;" is used as the path, with ";;"
                // checked first; for example "/a/b.mp4;;tail" becomes "/a/b.mp4". String.split
                // drops trailing empty strings, so "/a/b.mp4;;" splits into one part and keeps its
                // separator.
                if (!TextUtils.isEmpty(str) && str.contains(";;")) {
                    String[] array = str.split(";;");
                    if (array != null && array.length > 1) {
                        str = array[0];
                    }
                } else if (!TextUtils.isEmpty(str) && str.contains(";=;")) {
                    String[] array = str.split(";=;");
                    if (array != null && array.length > 1) {
                        str = array[0];
                    }
                }
                // When the storage path is on the SD card, a failed File.delete falls back
                // to the document handle from SdCardFileHelper. That fallback happens only if
                // findExternalRoot finds a root for the file.
                if (FileUtils.isOnSecondaryStorage(TransferUtils.getStoragePath(AppContext.instance))) {
                    boolean onExternalRoot = false;
                    SdCardFileHelper sdCardFileHelper = new SdCardFileHelper(TransferUtils.getStorageUri(AppContext.instance));
                    Context context = AppContext.instance;
                    File file = new File(str);
                    if (!file.delete()) {
                        // The DocumentFile route is tried only after File.delete fails and
                        // findExternalRoot returns a root for the file. Otherwise the file stays
                        // where it is.
                        if (sdCardFileHelper.findExternalRoot(file, context) != null) {
                            onExternalRoot = true;
                        }
                        if (onExternalRoot) {
                            androidx.documentfile.provider.DocumentFile document = sdCardFileHelper.getDocumentFile(file, false, context);
                            if (document != null) {
                                document.delete();
                            }
                        }
                    }
                } else {
                    File file = new File(str);
                    file.delete();
                }
                // Called with the trimmed path, whether or not the file was removed.
                notifyMediaScanner(str);
            }
        } finally {
            TransferHistoryDatabase.release();
        }
    }

    public void notifyMediaScanner(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(path));
            scanIntent.setData(contentUri);
            AppContext.instance.sendBroadcast(scanIntent);
        } else {
            AppContext.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Rebinds every row when any package is installed or removed. APK rows then run
     * updateActionLabel again and reload their icons.
     */
    public class HistoryChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Rows get their type from getItemViewType, are built by onCreateViewHolder and are filled by
     * the payload form of onBindViewHolder. The two-argument form stays empty because RecyclerView
     * calls the three-argument one, whose default would only have delegated to it.
     */
    public class HistoryAdapter extends RecyclerView.Adapter {
        public HistoryAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layout = 0;
            // View types 0 to 7 each pick one layout and one holder. getItemViewType returns -1
            // for rows of other classes, and no layout exists for that, so such rows must not be
            // put in items.
            switch (viewType) {
                case 0:
                    layout = LayoutIds.item_history_title_info;
                    break;
                case 1:
                    layout = LayoutIds.item_history_file_info;
                    break;
                case 2:
                    layout = LayoutIds.item_history_hidelabel;
                    break;
                case 3:
                    layout = LayoutIds.item_history_file_count;
                    break;
                case 4:
                    layout = LayoutIds.item_history_image_info;
                    break;
                case 5:
                    layout = LayoutIds.item_history_apk_info;
                    break;
                case 6:
                    layout = LayoutIds.item_history_folder_info;
                    break;
                case 7:
                    layout = LayoutIds.item_history_folder_file_info;
                    break;
            }
            View rootView = inflater.inflate(layout, parent, false);
            if (viewType == 0) {
                return new HistoryTitleHolder(rootView);
            } else if (viewType == 1) {
                return new FileInstallHolder(rootView);
            } else if (viewType == 2) {
                return new ViewMoreHolder(rootView);
            } else if (viewType == 3) {
                return new FileCountHolder(rootView);
            } else if (viewType == 4) {
                return new ImageGridHolder(rootView);
            } else if (viewType == 5) {
                // fileType 1 rows get FileIconItemHolder, a FileInstallHolder subclass, so the
                // FileInstallHolder branch binds them.
                return new FileIconItemHolder(rootView);
            } else if (viewType == 6) {
                return new FileItemHolder(rootView);
            } else if (viewType == 7) {
                return new InstallItemHolder(rootView);
            } else {
                return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: a HistoryFileInfo with fileType 127 gets type 6, a folder row bound through
            // FileItemHolder. fileType 1 gets 5, fileType 5 gets 7, and any other fileType gets
            // the generic type 1.
            if (items.size() == 0)
                return -1;
            HistoryEntry entry = items.get(position);
            if (entry instanceof HistorySummaryInfo) {
                return 0;
            } else if (entry instanceof HistoryFileInfo) {
                int fileType = ((HistoryFileInfo) entry).fileType;
                if (fileType == 1) {
                    return 5;
                } else if (fileType == 127) {
                    return 6;
                } else if (fileType == 5) {
                    return 7;
                } else {
                    return 1;
                }
            } else if (entry instanceof BaseHistoryEntry) {
                return 2;
            } else if (entry instanceof FileSelection) {
                return 3;
            } else if (entry instanceof HistoryFileList) {
                return 4;
            } else {
                return -1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            // items is read at bind time. With an empty list nothing is bound.
            if (items.size() == 0) return;
            if (holder instanceof HistoryTitleHolder) {
                final HistoryTitleHolder titleHolder = (HistoryTitleHolder) holder;
                final HistorySummaryInfo head = (HistorySummaryInfo) items.get(position);
                // A transferType equal to FileTransferParent.statusCode chooses the avatar, the
                // direction icon and the name shown (receiver rather than sender). It also hides
                // the file-delete option in the menu.
                if (head.transferType == FileTransferParent.statusCode) {
                    titleHolder.avatarIcon.setImageResource(DrawableIds.icn_avatar_1);
                } else {
                    titleHolder.avatarIcon.setImageResource(DrawableIds.purple);
                }
                titleHolder.timeText.setText(head.time);
                titleHolder.sendNameText.setText(getString(Strings.transfer_history_page_me));
                if (head.transferType == FileTransferParent.statusCode) {
                    titleHolder.receiveNameText.setText(head.receiver);
                } else {
                    titleHolder.receiveNameText.setText(head.sender);
                }

                // The file count is first made into a plural phrase. That phrase is then placed
                // into the title string together with the total size.
                String filesCount = app.text.Strings.formatQuantityString(StringIds.history_page_title, head.fileCounts, head.fileCounts);
                String size = getResources().getString(Strings.transfer_history_title, filesCount, head.fileTotalSize);
                titleHolder.sizeText.setText(size);
                if (head.transferType == FileTransferParent.statusCode) {
                    titleHolder.directionIcon.setImageResource(DrawableIds.history_group);
                } else {
                    titleHolder.directionIcon.setImageResource(DrawableIds.history_receiver_icon);
                }
                titleHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time. Every list change in this class calls
                        // notifyDataSetChanged, which rebinds the row and refreshes the value.
                        selectedPosition = position;
                        Log.d("HistoryFragment", "===postion====" + position);
                        int[] location = new int[2];
                        titleHolder.closeButton.getLocationOnScreen(location);
                        // The menu is placed 110 units left of and 10 above the button's screen
                        // position, each scaled by TransferUtils.density. Example with density 2
                        // and the button at (900, 400): the menu goes to (680, 380).
                        deleteMenu.rootView.setX(location[0] - TransferUtils.density * 110.0F);
                        deleteMenu.rootView.setY(location[1] - TransferUtils.density * 10.0F);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // Removing first stops addView from failing when the menu is already
                        // attached, since a view can have only one parent.
                        rootContainer.removeView(deleteMenu.rootView);
                        rootContainer.addView(deleteMenu.rootView, layoutParams);

                        if (head.transferType == FileTransferParent.statusCode) {
                            deleteMenu.deleteFileButton.setVisibility(View.GONE);
                            deleteMenu.deleteHistoryButton.setVisibility(View.VISIBLE);
                        } else {
                            deleteMenu.deleteFileButton.setVisibility(View.VISIBLE);
                            deleteMenu.deleteHistoryButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
                titleHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rootContainer.indexOfChild(deleteMenu.rootView) > 0) {
                            rootContainer.removeView(deleteMenu.rootView);
                        }
                    }
                });
            } else if (holder instanceof FileInstallHolder) {
                FileInstallHolder fileInfoHolder = (FileInstallHolder) holder;
                final HistoryFileInfo info = (HistoryFileInfo) items.get(position);

                // The name from the path is set first. It is replaced by fileName only for APK
                // rows whose transferType is statusCode.
                fileInfoHolder.nameText.setText(FileUtils.getFileNameFromPath(info.filePath));
                fileInfoHolder.sizeText.setText(info.fileSize);
                if (info.fileType == 1) {
                    if (info.transferType == FileTransferParent.statusCode) {
                        fileInfoHolder.nameText.setText(info.fileName);
                    }
                    fileInfoHolder.iconView.setImageBitmap(FileUtils.loadApkIcon(getActivity(), info.filePath, info.packageName));

                    if (info.transferType == FileTransferParent.statusCode) {
                        // statusCode APK rows show no install button. Other APK rows get the state
                        // label and the install, update or open action.
                        fileInfoHolder.installButton.setVisibility(View.GONE);
                    } else {
                        fileInfoHolder.installButton.setVisibility(View.VISIBLE);
                        updateActionLabel(HistoryFragment.this, info, fileInfoHolder.installButton);
                        fileInfoHolder.installButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                runAction(HistoryFragment.this, info);
                            }
                        });
                    }
                } else {
                    final String filePath = info.filePath;
                    final String iconUrl = info.iconUrl;
                    if (!TextUtils.isEmpty(iconUrl)) {
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(iconUrl, fileInfoHolder.iconView, TransferUtils.imageOptions());
                    } else if (!TextUtils.isEmpty(filePath)) {
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + filePath, fileInfoHolder.iconView, TransferUtils.imageOptions());
                    }
                    fileInfoHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap while the delete menu is shown only closes the menu.
                            if (rootContainer.indexOfChild(deleteMenu.rootView) > 0) {
                                rootContainer.removeView(deleteMenu.rootView);
                            } else {
                                if (info.transferType == FileTransferParent.viewMode) {
                                    // Only viewMode rows open. Opening is refused with a toast
                                    // only when a transfer is running, the app is offline and the
                                    // row has an iconUrl.
                                    if (ActionActivity.isTransferring && !TextUtils.isEmpty(iconUrl) && !ActionActivity.isOnline) {
                                        TransferUtils.showToast((Context) getActivity(), getString(Strings.notonline_cannot_play_msg));
                                    } else {
                                        Uri uri = Uri.parse(filePath);
                                        AppContext.instance.openUri(getActivity(), uri);
                                    }
                                }
                            }
                        }
                    });
                }
            } else if (holder instanceof ViewMoreHolder) {
                final ViewMoreHolder viewMoreHolder = (ViewMoreHolder) holder;
                final BaseHistoryEntry groupEntry = (BaseHistoryEntry) items.get(position);
                int kind = groupEntry.kind;
                // visible becomes true exactly when the group has a collapsed category. The row
                // then offers "view more" and a tap expands. With nothing collapsed it offers
                // "view less" and a tap collapses.
                int childCount = childCounts.get(kind) == null ? 0 : childCounts.get(kind);
                if (childCount > 0) {
                    groupEntry.visible = true;
                } else {
                    groupEntry.visible = false;
                }
                if (groupEntry.visible) {
                    viewMoreHolder.viewMoreText.setText(getString(Strings.history_view_more));
                } else {
                    viewMoreHolder.viewMoreText.setText(getString(Strings.history_view_less));
                }

                viewMoreHolder.itemView.setOnClickListener(view -> {
                    if (!groupEntry.visible) {
                        // groupEntry.kind serves as the group id. collapseGroup matches it against
                        // the header's status, and expandGroup matches it against
                        // FileSelection.level.
                        collapseGroup(HistoryFragment.this, items, groupEntry.kind);
                        notifyDataSetChanged();
                    } else {
                        expandGroup(HistoryFragment.this, items, groupEntry.kind);
                        notifyDataSetChanged();
                    }
                    if (rootContainer != null && deleteMenu != null) {
                        rootContainer.removeView(deleteMenu.rootView);
                    }
                });
            } else if (holder instanceof FileCountHolder) {
                final FileCountHolder countHolder = (FileCountHolder) holder;
                final FileSelection selection = (FileSelection) items.get(position);
                String countLabel = "";
                // index picks the plural string: 1 apps, 2 videos, 3 audio, 4 photos, 5 files. Any
                // other index gives an empty label.
                if (selection.index == 2) {
                    countLabel = app.text.Strings.formatQuantityString(StringIds.transfer_page_video_counts, selection.count, selection.count);
                } else if (selection.index == 3) {
                    countLabel = app.text.Strings.formatQuantityString(StringIds.transfer_page_audio_counts, selection.count, selection.count);
                } else if (selection.index == 4) {
                    countLabel = app.text.Strings.formatQuantityString(StringIds.transfer_page_photo_counts, selection.count, selection.count);
                } else if (selection.index == 1) {
                    countLabel = app.text.Strings.formatQuantityString(StringIds.transfer_page_app_counts, selection.count, selection.count);
                } else if (selection.index == 5) {
                    countLabel = app.text.Strings.formatQuantityString(StringIds.transfer_page_file_counts, selection.count, selection.count);
                }
                countHolder.countText.setText(countLabel);
                // checked marks a collapsed category. It then shows the down arrow, and a tap
                // expands it.
                if (selection.checked) {
                    countHolder.arrowIcon.setBackgroundResource(DrawableIds.history_down_arrow);
                } else {
                    countHolder.arrowIcon.setBackgroundResource(DrawableIds.less_arrow);
                }
                // The arrow appears only when collapsing would hide something. File categories
                // keep three rows, so they need more than 3 files. Photo grids keep four items, so
                // they need at least 5. Example: 4 photos show no arrow, but 4 videos do.
                if (selection.count > 3) {
                    countHolder.arrowIcon.setVisibility(View.VISIBLE);
                    if (selection.index == 4 && selection.count < 5) {
                        countHolder.arrowIcon.setVisibility(View.GONE);
                    }
                } else {
                    countHolder.arrowIcon.setVisibility(View.GONE);
                }
                countHolder.arrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // checked is flipped before the call, since collapseCategory and
                        // expandCategory do not set it.
                        if (!selection.checked) {
                            selection.checked = true;
                            collapseCategory(HistoryFragment.this, items, selection);
                            HistoryAdapter.this.notifyDataSetChanged();
                        } else {
                            selection.checked = false;
                            expandCategory(HistoryFragment.this, items, selection);
                            HistoryAdapter.this.notifyDataSetChanged();
                        }
                        if (rootContainer != null && deleteMenu != null) {
                            rootContainer.removeView(deleteMenu.rootView);
                        }
                    }
                });
            } else if (holder instanceof ImageGridHolder) {
                Log.d("HistoryFragment", "====ImageViewHolder====");
                ImageGridHolder gridHolder = (ImageGridHolder) holder;
                HistoryFileList fileList = (HistoryFileList) items.get(position);
                // A new grid adapter is made on every bind over the current fileList.items, which
                // a collapse may have cut to four.
                gridHolder.gridView.setAdapter(new ImageGridAdapter(fileList.items));
            } else if (holder instanceof InstallItemHolder) {
                InstallItemHolder itemHolder = (InstallItemHolder) holder;
                final HistoryFileInfo info = (HistoryFileInfo) items.get(position);
                // The category comes from the file name, not from info.fileType.
                final int fType = FileUtils.getFileCategory(info.fileName);
                // Hidden first so a recycled row never keeps a button from an earlier bind. Only
                // category 1 rows with transferType viewMode show it.
                itemHolder.installButton.setVisibility(View.GONE);
                if (fType == 1 && info.transferType == FileTransferParent.viewMode) {
                    itemHolder.installButton.setVisibility(View.VISIBLE);
                    updateActionLabel(HistoryFragment.this, info, itemHolder.installButton);
                    itemHolder.installButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            runAction(HistoryFragment.this, info);
                        }
                    });
                }
                itemHolder.nameText.setText(FileUtils.getFileNameFromPath(info.filePath));
                itemHolder.sizeText.setText(info.fileSize);
                itemHolder.itemLayout.setOnClickListener(view -> {
                    if (rootContainer.indexOfChild(deleteMenu.rootView) > 0) {
                        rootContainer.removeView(deleteMenu.rootView);
                    } else {
                        if (info.transferType == FileTransferParent.viewMode) {
                            // A row tap does nothing for category 1, since its install button
                            // handles it. Category 2 opens through openUri, and anything else
                            // through TransferUtils.openFile.
                            if (fType == 1) {
                                return;
                            } else if (fType == 2) {
                                Uri uri = Uri.parse(info.filePath);
                                AppContext.instance.openUri(getActivity(), uri);
                            } else {
                                TransferUtils.openFile((Activity) getActivity(), info.filePath);
                            }
                        }
                    }
                });
            } else if (holder instanceof FileItemHolder) {
                FileItemHolder fileItemHolder = (FileItemHolder) holder;
                final HistoryFileInfo info = (HistoryFileInfo) items.get(position);
                fileItemHolder.nameText.setText(info.fileName);
                // For folder rows fileSize holds a number of files. Integer.valueOf throws
                // NumberFormatException on any other text.
                Integer fileCount = Integer.valueOf(info.fileSize);
                String countText = app.text.Strings.formatQuantityString(StringIds.mxshare_files_counts, fileCount.intValue(), fileCount);
                fileItemHolder.sizeText.setText(countText);
                fileItemHolder.itemLayout.setOnClickListener(view -> {
                    if (rootContainer.indexOfChild(deleteMenu.rootView) > 0) {
                        rootContainer.removeView(deleteMenu.rootView);
                    } else {
                        if (info.transferType == FileTransferParent.viewMode && info.fileType == 127) {
                            if (getContext() != null) {
                                // Taps less than 400 ms apart are ignored, so a double tap opens a
                                // single folder screen.
                                if (ClickThrottle.isRapidClick(400L)) return;
                                FolderActivity.start(getContext(), info.filePath);
                            }
                        }
                    }
                });
            }
        }
    }

    public class HistoryTitleHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView timeText;
        public TextView sendNameText;
        public TextView receiveNameText;
        public TextView sizeText;
        public ImageView closeButton;
        public ImageView directionIcon;
        public ImageView avatarIcon;

        public HistoryTitleHolder(View view) {
            super(view);
            itemLayout = view.findViewById(ViewIds.item_layout);
            timeText = view.findViewById(ViewIds.time_tv);
            sendNameText = view.findViewById(ViewIds.tv_send_name);
            receiveNameText = view.findViewById(ViewIds.tv_receive_name);
            sizeText = view.findViewById(ViewIds.transfer_title_tv_size);
            closeButton = view.findViewById(ViewIds.close_btn);
            directionIcon = view.findViewById(ViewIds.transfer_derection_icon);
            avatarIcon = view.findViewById(ViewIds.iv_head_pic);
        }
    }

    public class FileItemHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView sizeText;
        public RelativeLayout itemLayout;

        public FileItemHolder(View view) {
            super(view);
            nameText = view.findViewById(ViewIds.transfer_tv_name);
            sizeText = view.findViewById(ViewIds.transfer_tv_size);
            itemLayout = view.findViewById(ViewIds.transfer_file_item_layout);
        }
    }

    public class FileInstallHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView sizeText;
        public ImageView iconView;
        public RelativeLayout itemLayout;
        public Button installButton;

        public FileInstallHolder(View view) {
            super(view);
            nameText = view.findViewById(ViewIds.transfer_tv_name);
            sizeText = view.findViewById(ViewIds.transfer_tv_size);
            iconView = view.findViewById(ViewIds.iv_shortcut);
            itemLayout = view.findViewById(ViewIds.trnsfer_file_itme_layout);
            installButton = view.findViewById(ViewIds.install_btn);
        }
    }

    /**
     * Holder for the item_history_apk_info layout. It repeats its parent's lookups, and
     * installButton comes from the parent constructor.
     */
    public class FileIconItemHolder extends FileInstallHolder {

        public FileIconItemHolder(View view) {
            super(view);
            nameText = view.findViewById(ViewIds.transfer_tv_name);
            sizeText = view.findViewById(ViewIds.transfer_tv_size);
            iconView = view.findViewById(ViewIds.iv_shortcut);
            itemLayout = view.findViewById(ViewIds.trnsfer_file_itme_layout);
        }
    }

    public class FileCountHolder extends RecyclerView.ViewHolder {
        public TextView countText;
        public ImageView arrowIcon;

        public FileCountHolder(View view) {
            super(view);
            countText = view.findViewById(ViewIds.transfer_file_count_tv);
            arrowIcon = view.findViewById(ViewIds.arrow_more_iv);
        }
    }

    /**
     * Per-cell views of the image grid, stored as the convertView tag so a recycled cell skips
     * findViewById.
     */
    public class ImageItemHolder {
        public ImageView icon;
        public View coverView;
        public CustomCircleProgressBar progressBar;
    }

    public class ImageGridHolder extends RecyclerView.ViewHolder {
        public GridView gridView;

        public ImageGridHolder(View view) {
            super(view);
            gridView = view.findViewById(ViewIds.image_gridview);
        }
    }

    public class ViewMoreHolder extends RecyclerView.ViewHolder {
        public TextView viewMoreText;

        public ViewMoreHolder(View view) {
            super(view);
            viewMoreText = view.findViewById(ViewIds.view_more_tv);
        }
    }

    /**
     * Built for view type 7. The bind method tests for it before FileItemHolder, because as a
     * subclass it would also match that branch.
     */
    public class InstallItemHolder extends FileItemHolder {
        public Button installButton;

        public InstallItemHolder(View view) {
            super(view);
            installButton = view.findViewById(ViewIds.install_btn);
        }
    }

    /**
     * paths runs parallel to items and is handed whole to the image viewer with the tapped index.
     * Entries that are not HistoryFileInfo stay null.
     */
    public class ImageGridAdapter extends BaseAdapter {
        public List items;
        public String[] paths;

        public ImageGridAdapter(List items) {
            this.items = items;
            paths = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                Object info = items.get(i);
                if (info instanceof HistoryFileInfo) {
                    paths[i] = ((HistoryFileInfo) info).filePath;
                }
            }
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId are not used for lookups here; getView reads items directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object obj = items.get(position);
            ImageItemHolder holder = null;
            final int local = position;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), LayoutIds.item_image, null);
                holder = new ImageItemHolder();
                holder.icon = convertView.findViewById(ViewIds.iv_shortcut);
                holder.coverView = convertView.findViewById(ViewIds.cover_view);
                holder.progressBar = convertView.findViewById(ViewIds.pb);
                convertView.setTag(holder);
            } else {
                holder = (ImageItemHolder) convertView.getTag();
            }
            // Cover and progress bar are hidden on every call, which also resets recycled cells.
            holder.coverView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            if (obj instanceof HistoryFileInfo) {
                HistoryFileInfo info = (HistoryFileInfo) obj;
                // Icons of statusCode rows are disabled, so a tap on them does not reach the click
                // listener.
                if (info.transferType == FileTransferParent.statusCode) {
                    holder.icon.setEnabled(false);
                }
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + info.filePath, holder.icon, TransferUtils.imageOptions());
            }
            // If the delete menu is shown while a cell is built, the menu is closed and no
            // listener is set on this call. A recycled cell keeps the listener from its earlier
            // use.
            if (rootContainer.indexOfChild(deleteMenu.rootView) > 0) {
                rootContainer.removeView(deleteMenu.rootView);
            } else {
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // local is the cell's position, which is also its index in paths.
                        TransferUtils.openImageViewer(getActivity(), paths, local);
                        if ((rootContainer != null) && (deleteMenu != null))
                            rootContainer.removeView(deleteMenu.rootView);
                    }
                });
            }
            return convertView;
        }
    }
}
