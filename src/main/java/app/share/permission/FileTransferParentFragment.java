/*
 * Shows the receiving side of a transfer as a list of rows, and listens to the FileReceiver
 * singleton from onViewCreated until onDestroy. File lists from the receiver are grouped by type
 * into sections with header rows. This happens for the list already present in initListView and
 * for each later onFileListReady. buildIndex then maps each file id to its row position, so the
 * progress, skip, cancel and failure callbacks can refresh single rows. Counters inherited from
 * FileTransferParent track skipped files and bytes, failures and totals, and they decide when the
 * error or finished state is shown. Before each file is received, free storage is checked; if it
 * is short, a dialog shows once and pending files are cancelled.
 */
package app.share.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import app.util.TransferUtils;
import app.res.AnimIds;
import app.res.LayoutIds;
import app.media.share.transfer.StyleIds;
import app.res.Strings;
import app.res.ViewIds;
import e.d.u.a.files.FileCollection;
import app.hotspot.connect.FileItem;
import app.media.share.transfer.core.connect.ReceiverRefreshTask;
import app.hotspot.connect.SenderManager;
import e.d.u.a.files.model.DefaultFileNode;
import e.d.u.a.files.model.FallbackFileNode;
import e.d.u.a.files.model.FileLabel;
import e.d.u.a.files.model.FileMarker;
import e.d.u.a.files.model.FileNode;
import e.d.u.a.files.model.FileSelection;
import e.d.u.a.files.model.FileSelectionList;
import app.hotspot.DismissClickListener;
import app.hotspot.FileUtils;

import com.torvonex.videoplayer.mxtransfer.ShareService;
import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage;
import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileTransferParentFragment extends FileTransferParent implements FileReceiver.FileEventListener {

    /**
     * Free storage in bytes, read again on each onFileReceiving call.
     */
    public long availableSpace = 0L;
    /**
     * Keeps the storage dialog to one showing per file list; onFileListReady clears it.
     */
    private boolean storageShortShown = false;

    /**
     * Creates the fragment with an empty arguments bundle; nothing is read back from it.
     */
    public static FileTransferParentFragment newInstance() {
        Bundle args = new Bundle();
        FileTransferParentFragment fragment = new FileTransferParentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the add in onViewCreated, so the receiver stops calling into a destroyed
        // fragment.
        FileReceiver.getInstance().listeners.remove(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_transfer_file, container, false);
        return rootView;
    }

    @Override
    public void onFileStateChanged(int fileId) {

        // The file counts as skipped and is cancelled on the receiver, and its row is refreshed
        // through the position buildIndex stored for its id.
        skipCount++;
        FileReceiver.getInstance().cancelFile(fileId);
        int position = adapterPositionMap.get(fileId);
        adapter.notifyItemChanged(position);
        // Once every file in the receiver's list has been skipped, row 0, the label row
        // initListView puts first, is refreshed as well.
        if (skipCount == FileReceiver.getInstance().fileList.size()) {
            adapter.notifyItemChanged(0);
        }
        // The skipped file's size is added to startBytes, as in every other skip path here.
        startBytes += getItemSize(fileId);
    }

    @Override
    public void resetSession() {
        // Cancels each task whose status is 0 or 1. Each one counts as skipped, its row is
        // refreshed and its size is added to startBytes; tasks with other statuses are left alone.
        if (FileReceiver.getInstance().taskList != null) {
            for (int i = 0; i < FileReceiver.getInstance().taskList.size(); i++) {
                if (FileReceiver.getInstance().taskList.get(i).status == 0 ||
                        FileReceiver.getInstance().taskList.get(i).status == 1) {
                    skipCount++;
                    FileReceiver.getInstance().cancelFile(FileReceiver.getInstance().taskList.get(i).id);
                    refreshItemAt(FileReceiver.getInstance().taskList.get(i).id);
                    startBytes += getItemSize(FileReceiver.getInstance().taskList.get(i).id);
                }
            }
        }
        // The label row is refreshed and loading is marked done even when there was no task list
        // to walk.
        adapter.notifyItemChanged(0);
        loadingDone = true;

    }

    @Override
    public void initListView() {
        transferRole = 1;

        List<FileItem> tasks = FileReceiver.getInstance().taskList;
        if (tasks != null) {

            // An empty task list marks the transfer finished at once, while the section and label
            // rows are still built below.
            if (tasks.size() == 0) {
                isFinished = true;
            }
            totalCount = tasks.size();
            ArrayList<FileItem> appList = new ArrayList<>();
            ArrayList<FileItem> imageList = new ArrayList<>();
            ArrayList<DefaultFileNode> musicList = new ArrayList<>();
            ArrayList<FileItem> videoList = new ArrayList<>();
            ArrayList<FallbackFileNode> folderFiles = new ArrayList<>();
            Map<String, FileCollection> folders = new ArrayMap<>();

            for (FileItem task : tasks) {
                fileItemsById.put(task.id, task);
                int fileType = task.type;
                // totalBytes and transferredBytes both grow by each task's size, so three files of
                // 1, 2 and 3 MB add 6 MB to each.
                totalBytes += task.size;
                transferredBytes += task.size;
                // Type 1 is wrapped in a DefaultFileNode and type 5 in a FallbackFileNode, and
                // type 6 is grouped by folder path. Types 2, 3 and 4 stay as they are. Any other
                // type gets no row but still counts in the totals and in fileItemsById.
                switch (fileType) {
                    case 1: {
                        DefaultFileNode node = new DefaultFileNode();
                        node.delegate = task;
                        musicList.add(node);
                        break;
                    }
                    case 2:
                        appList.add(task);
                        break;
                    case 3:
                        imageList.add(task);
                        break;
                    case 4:
                        videoList.add(task);
                        break;
                    case 5: {
                        FallbackFileNode node = new FallbackFileNode();
                        node.delegate = task;
                        folderFiles.add(node);
                        break;
                    }
                    case 6: {
                        String folderPath = task.folderPath;
                        // The first file of a folder path creates its collection, labelled by
                        // FileUtils.getFileNameOrPath, and later files with the same path join it.
                        if (folders.containsKey(folderPath)) {
                            folders.get(folderPath).addItem(task);
                        } else {
                            FileCollection folder = new FileCollection();
                            folder.addItem(task);
                            folder.label = FileUtils.getFileNameOrPath(task.folderPath);
                            folders.put(folderPath, folder);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            List<FileCollection> folderList = new ArrayList<>(folders.values());

            // Sections are appended in the order apps, images, videos, audio, folders, and only
            // when non-empty. Each header stores its section's size and its type number as index.
            if (appList.size() > 0) {
                FileSelection appListHeader = new FileSelection();
                appListHeader.count = appList.size();
                appListHeader.index = 2;
                fileItems.add(appListHeader);
                fileItems.addAll(appList);
            }
            if (imageList.size() > 0) {
                FileSelection imageListHeader = new FileSelection();
                imageListHeader.count = imageList.size();
                imageListHeader.index = 3;
                fileItems.add(imageListHeader);
                fileItems.addAll(imageList);
            }

            if (videoList.size() > 0) {
                FileSelection videoListHeader = new FileSelection();
                videoListHeader.count = videoList.size();
                videoListHeader.index = 4;
                fileItems.add(videoListHeader);
                // All videos share one FileSelectionList row instead of a row each; buildIndex
                // records each video's place inside it.
                FileSelectionList videoListWrapper = new FileSelectionList();
                videoListWrapper.items = videoList;
                fileItems.add(videoListWrapper);
            }

            if (musicList.size() > 0) {
                FileSelection audioListHeader = new FileSelection();
                audioListHeader.count = musicList.size();
                audioListHeader.index = 1;
                fileItems.add(audioListHeader);
                fileItems.addAll(musicList);
            }

            if (folderFiles.size() > 0 || folderList.size() > 0) {
                FileSelection folderFileListHeader = new FileSelection();
                // The folder header counts loose files plus folder groups, not the files inside
                // the groups. Two type-5 files and three type-6 files in one folder give a count
                // of 3.
                folderFileListHeader.count = folderFiles.size() + folderList.size();
                folderFileListHeader.index = 5;
                fileItems.add(folderFileListHeader);
                fileItems.addAll(folderList);
                fileItems.addAll(folderFiles);
            }

            // Counts each video and loose file singly but a folder group as one. Four videos and
            // five files in two folders give 6.
            taskId = appList.size() + imageList.size() + videoList.size() + musicList.size()
                    + folderFiles.size() + folderList.size();

            // The label row is inserted at position 0, shifting every section row down by one.
            // buildIndex runs afterwards, so the stored positions include it.
            FileLabel filter = new FileLabel();
            filter.key = sentFileTag;
            filter.value = TransferUtils.getLabelValue();
            fileItems.add(0, filter);

            buildIndex();
            // From here the adapter's list is fileItems itself, the list buildIndex walks.
            adapter.items = fileItems;
            adapter.notifyDataSetChanged();
        }
    }

    // Maps every file id to the adapter position of the row that shows it.
    public final void buildIndex() {
        // index is the row position, and header and label rows only advance it. Rows label,
        // header, image 7, header, video list [9, 12] give 7→2, 9→4 and 12→4, with indexMap 9→0
        // and 12→1. Folder children all map to their folder's row, and node rows are keyed by
        // their delegate's getDepth. Entries are overwritten, not cleared, on each rebuild.
        int index = 0;
        for (FileMarker item : fileItems) {
            if (item instanceof FileItem) {
                adapterPositionMap.put(((FileItem) item).id, index);
            } else if (item instanceof FileSelectionList) {
                for (int i = 0; i < ((FileSelectionList) item).items.size(); i++) {
                    Object t = ((FileSelectionList) item).items.get(i);
                    if (t instanceof FileItem) {
                        indexMap.put(((FileItem) t).id, i);
                        adapterPositionMap.put(((FileItem) t).id, index);
                    }
                }
            } else if (item instanceof FileCollection) {
                for (int i = 0; i < ((FileCollection) item).listOfChildren.size(); i++) {
                    Object t = ((FileCollection) item).listOfChildren.get(i);
                    if (t instanceof FileItem) {
                        adapterPositionMap.put(((FileItem) t).id, index);
                    }
                }
            } else if (item instanceof DefaultFileNode) {
                adapterPositionMap.put(((DefaultFileNode) item).delegate.getDepth(), index);
            } else if (item instanceof FallbackFileNode) {
                adapterPositionMap.put(((FallbackFileNode) item).delegate.getDepth(), index);
            }
            index++;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Registering here means receiver callbacks can arrive only after the view exists.
        FileReceiver.getInstance().listeners.add(this);
        // The transfer's notification, with the files the list has brought
        List<FileItem> received = FileReceiver.getInstance().taskList;
        ContextCompat.startForegroundService(getActivity(), new Intent(getActivity(), ShareService.class).putExtra("file_size", received == null ? 0 : received.size()));
        // The transfer clock starts when the view is created; onFileListReady restarts it.
        startTimeMillis = SystemClock.elapsedRealtime();


    }


    @Override
    public void onFileListChanged(List selected) {
        // Ids are taken from FileNode entries via getDepth; other entries are ignored, and if none
        // remain nothing changes.
        LinkedList<Integer> skipFiles = new LinkedList<>();
        for (Object item : selected) {
            if (item instanceof FileNode) {
                skipFiles.add(((FileNode) item).getDepth());
            }
        }
        if (skipFiles.isEmpty()) {
            return;
        }
        // Each id counts as skipped, its row is refreshed and its size is added to startBytes
        // before the receiver is told.
        int[] fileIds = new int[skipFiles.size()];
        for (int i = 0; i < fileIds.length; i++) {
            skipCount++;
            int id = skipFiles.get(i);
            fileIds[i] = id;
            int position = adapterPositionMap.get(id);
            adapter.notifyItemChanged(position);
            startBytes += getItemSize(id);
        }
        FileReceiver manager = FileReceiver.getInstance();
        // Below status 5 each file is cancelled locally. From status 5 on, ids not yet cancelled
        // get task status 4 and are marked done, with their size added to bytesDone. They are then
        // sent in one MultipleCancelMessage, and a ReceiverRefreshTask is posted to the receiver's
        // handler.
        if (manager.status < 5) {
            for (int fileId : fileIds) {
                manager.cancelFile(fileId);
            }
        } else {
            LinkedList<Integer> idsToSend = new LinkedList<>();
            for (int fileId : fileIds) {
                if (!manager.isCancelled(fileId)) {
                    idsToSend.add(fileId);
                }
            }
            if (!idsToSend.isEmpty()) {
                for (int fileId : idsToSend) {
                    FileItem cell = manager.findTask(fileId);
                    if (cell != null) {
                        cell.status = 4;
                    }
                    manager.doneIds.put(fileId, true);
                    manager.bytesDone += manager.getCell(fileId).getSize();
                }
                int[] fileIdsToSend = new int[idsToSend.size()];
                for (int i = 0; i < fileIdsToSend.length; i++) {
                    fileIdsToSend[i] = idsToSend.get(i);
                }
                ControlMessage.MultipleCancelMessage message = new ControlMessage.MultipleCancelMessage();
                message.setIdList(fileIdsToSend);
                manager.transport.pendingMessages.add(message);
                manager.handler.post(new ReceiverRefreshTask(manager));
            }
        }
        // This compares against the receiver's file list.
        if (skipCount == FileReceiver.getInstance().fileList.size()) {
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onConnectionError(Throwable error) {
        // A connection error is only logged; the list and counters stay as they are.
        Log.d("FileTransferParent", "=======onCreationError========");
    }

    public void onFileRecorded(int fileId) {
        // The id is recorded in selectedItems before the shared finish handling runs.
        selectedItems.add(fileId);
        onFileFinished2(fileId);
    }

    @Override
    public void onFileSkipped(int fileId) {
        // Only the row is refreshed; unlike onFileDeleted, no skip count or bytes change.
        int position = adapterPositionMap.get(fileId);
        adapter.notifyItemChanged(position);
    }

    /**
     * Text messages, close events and file starts are ignored; the list reacts only to file and
     * list callbacks.
     */
    @Override
    public void onMessage(String s) {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onFileStart(int id) {
    }

    /**
     * Called as each file starts, with its size and the offset it resumes from. Reads free storage;
     * if the bytes still to receive for this file exceed it, shows the shortfall once and cancels
     * what remains.
     */
    @Override
    public void onFileReceiving(int id, long size, long offset) {
        availableSpace = FileUtils.getAvailableStorageBytes();
        // The check uses the bytes still to come. With a size of 500 MB, an offset of 100 MB and
        // 300 MB free, 400 exceeds 300 and the dialog reports a shortfall of 100 MB.
        if (!storageShortShown && size - offset > availableSpace) {
            storageShortShown = true;
            Activity activity = getActivity();
            Dialog dialog = new Dialog(activity, StyleIds.DialogTheme);
            dialog.show();
            Window window = dialog.getWindow();
            // The dialog is the display width less 140 pixels and is centred; it is sized after
            // show() so that its window exists.
            window.setLayout(activity.getWindowManager().getDefaultDisplay().getWidth() - 140, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            View view = View.inflate(activity, LayoutIds.dialog_storage_not_enough_layout, null);
            dialog.setContentView(view);
            // With cancel off, only the got button's DismissClickListener closes the dialog.
            dialog.setCancelable(false);
            ((TextView) view.findViewById(ViewIds.tv2)).setText(String.format(activity.getResources().getString(
                    Strings.space_not_enouth), TransferUtils.formatSize(size - offset - availableSpace)));
            view.findViewById(ViewIds.got_btn)
                    .setOnClickListener(new DismissClickListener(dialog));

            // Cancels the files still waiting or in progress, so the transfer does not go on into
            // storage that is too small.
            resetSession();
        }

        // The count label is updated on every call, whether or not storage was short.
        updateCountLabel();
    }

    @Override
    public void onException(Exception error) {
        Log.d("FileTransferParent", "======onConnectionBroken======");
        // Files not finished count as failed when the connection breaks, e.g. 10 total and 4
        // finished give 6.
        failedCount = totalCount - finishedCount;

        // Runs only once per transfer. With nothing finished, the error state is shown and an
        // error result is reported; otherwise the finished path runs with the files already done.
        if (!isFinished) {
            if (finishedCount == 0) {
                showErrorState();
                isFinished = true;
                TransferUtils.reportResult("error", TransferUtils.formatTime(elapsedSeconds, getActivity()),
                        TransferUtils.formatSize(totalBytes), totalCount, failedCount, skipCount);
            } else {
                onAllFilesFinished2();
            }
            adapter.notifyDataSetChanged();
        }

        // The disconnection toast and the item binder refresh happen even if the transfer was
        // already finished.
        TransferUtils.showToast(getActivity(),
                getString(Strings.transfer_unconnection));
        notifyItemBinders();
    }

    @Override
    public boolean handleBack() {
        // Always returns true after the superclass's handling, so the back press counts as
        // consumed.
        super.handleBack();
        return true;
    }


    @Override
    public void onFileListReady(List<FileItem> list, Set<String> set) {
        Log.d("FileTransferParent", "===onFileListGot====");
        // An empty or null list marks the transfer finished, and null becomes an empty list so the
        // loops below still run.
        if (list == null || list.size() == 0) {
            isFinished = true;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // Selections, the storage dialog flag and the clock are reset for the new list.
        selectedItems.clear();
        storageShortShown = false;
        startTimeMillis = SystemClock.elapsedRealtime();
        titleView2.setText(getString(Strings.transfer_page_title_time_left));
        titleView3.setText(getString(Strings.transfer_page_title_files));
        // totalBytes is reset to this list alone, while transferredBytes and totalCount keep
        // growing. Three earlier files followed by a list of two give totalCount 5, but totalBytes
        // holds only the two sizes.
        totalBytes = 0;
        for (int i = 0; i < list.size(); i++) {
            totalBytes += list.get(i).size;
            transferredBytes += list.get(i).size;
        }
        totalCount += list.size();

        ArrayList<FileItem> appList = new ArrayList<>();
        ArrayList<FileItem> imageList = new ArrayList<>();
        ArrayList<DefaultFileNode> musicList = new ArrayList<>();
        ArrayList<FileItem> videoList = new ArrayList<>();
        ArrayList<FallbackFileNode> folderFiles = new ArrayList<>();
        // Same grouping and section order as initListView. The rows are appended to the
        // adapter's existing list, and no label row is added.
        List<FileMarker> items = new ArrayList<>();
        Map<String, FileCollection> folders = new ArrayMap<>();

        for (FileItem task : list) {
            fileItemsById.put(task.id, task);
            int fileType = task.type;
            switch (fileType) {
                case 1: {
                    DefaultFileNode node = new DefaultFileNode();
                    node.delegate = task;
                    musicList.add(node);
                    break;
                }
                case 2:
                    appList.add(task);
                    break;
                case 3:
                    imageList.add(task);
                    break;
                case 4:
                    videoList.add(task);
                    break;
                case 5: {
                    FallbackFileNode node = new FallbackFileNode();
                    node.delegate = task;
                    folderFiles.add(node);
                    break;
                }
                case 6: {
                    String folderPath = task.folderPath;
                    if (folders.containsKey(folderPath)) {
                        folders.get(folderPath).addItem(task);
                    } else {
                        FileCollection folder = new FileCollection();
                        folder.addItem(task);
                        folder.label = FileUtils.getFileNameOrPath(task.folderPath);
                        folders.put(folderPath, folder);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        List<FileCollection> folderList = new ArrayList<>(folders.values());

        if (appList.size() > 0) {
            FileSelection appListHeader = new FileSelection();
            appListHeader.count = appList.size();
            appListHeader.index = 2;
            items.add(appListHeader);
            items.addAll(appList);
        }
        if (imageList.size() > 0) {
            FileSelection imageListHeader = new FileSelection();
            imageListHeader.count = imageList.size();
            imageListHeader.index = 3;
            items.add(imageListHeader);
            items.addAll(imageList);
        }

        if (videoList.size() > 0) {
            FileSelection videoListHeader = new FileSelection();
            videoListHeader.count = videoList.size();
            videoListHeader.index = 4;
            items.add(videoListHeader);
            FileSelectionList videoListWrapper = new FileSelectionList();
            videoListWrapper.items = videoList;
            items.add(videoListWrapper);
        }

        if (musicList.size() > 0) {
            FileSelection audioListHeader = new FileSelection();
            audioListHeader.count = musicList.size();
            audioListHeader.index = 1;
            items.add(audioListHeader);
            items.addAll(musicList);
        }

        if (folderFiles.size() > 0 || folderList.size() > 0) {
            FileSelection folderFileListHeader = new FileSelection();
            folderFileListHeader.count = folderFiles.size() + folderList.size();
            folderFileListHeader.index = 5;
            items.add(folderFileListHeader);
            items.addAll(folderList);
            items.addAll(folderFiles);
        }

        taskId = appList.size() + imageList.size() + videoList.size() + musicList.size()
                + folderFiles.size() + folderList.size();

        // The new rows are appended after the existing ones, and the index is rebuilt over the
        // whole list so earlier positions stay right.
        adapter.items.addAll(items);
        buildIndex();
        adapter.notifyDataSetChanged();
        // The progress bar switches to the receive title with no subtitle and no icon, and starts
        // at 0 percent.
        progressTitle = getString(Strings.mxshare_share_files_pb_title_receive);
        progressSubtitle = "";
        progressBar.iconEnabled = false;
        progressBar.progressText = progressTitle;
        progressBar.invalidate();
        progressBar.setProgressPercent(0);

    }

    @Override
    public void onStatusChanged(String state) {

        // Any status change clears the finished flag, so progress rows refresh again.
        isFinished = false;

    }


    @Override
    public void onTotalProgress(long totalBytes, long doneBytes, long speedBps) {
        // Overall progress goes straight to the shared updateProgress.
        updateProgress(totalBytes, doneBytes, speedBps);
    }

    @Override
    public void onFileProgress(int fileId, long doneBytes, long totalBytes) {
        // Row refreshes stop once the transfer is marked finished.
        if (!isFinished) {
            refreshItemById(fileId);
        }
    }

    @Override
    public void onFileFinished(int fileId) {
        onFileFinished2(fileId);
    }

    /**
     * The receiver's server is listening on the port; this screen opens after that.
     */
    @Override
    public void onServerStarted(int port) {
    }

    @Override
    public void onFileDeleted(int id) {
        Log.d("FileTransferParent", "====onFileCanceled=====" + id);
        // A deleted file counts as skipped. When skips reach totalCount, the error state is shown
        // and the row refreshed again.
        skipCount++;
        int position = adapterPositionMap.get(id);
        adapter.notifyItemChanged(position);
        if (skipCount == totalCount) {
            showErrorState();
            int samePosition = adapterPositionMap.get(id);
            adapter.notifyItemChanged(samePosition);
        }
        startBytes += getItemSize(id);
    }


    @Override
    public void onFileFailed(int fileId, Throwable t) {
        // Any single failure shows the error state, and failedCount keeps the running number.
        failedCount++;
        int position = adapterPositionMap.get(fileId);
        adapter.notifyItemChanged(position);
        showErrorState();
    }

    @Override
    public void onAllFilesFinished() {
        onAllFilesFinished2();
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // While not attached, null is returned, so no custom animation is loaded.
        if (!attached)
            return null;
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), AnimIds.fragment_in_anim);
        } else {
            return AnimationUtils.loadAnimation(getActivity(), AnimIds.fragment_out_anim);
        }
    }

    /**
     * The remaining lifecycle methods add nothing beyond the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
