/*
 * Runs the sender's progress screen. initListView registers with SenderManager and starts
 * FileListLoadTask. buildIndex then turns SenderManager.allFiles into the adapter's rows (a title
 * label, then each non-empty section's header followed by its rows) and fills the maps from file
 * id to row. SenderManager's callbacks redraw rows, move the bar, change failedCount and
 * skipCount, and end the session through onAllFilesFinished2. The listener is removed in
 * onDestroy, so events stop reaching the screen once it is destroyed.
 */
package app.share.permission;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import app.ThreadPools;
import app.hotspot.FileUtils;
import app.hotspot.connect.FileVm;
import app.hotspot.connect.SenderManager;
import app.res.LayoutIds;
import app.util.TransferUtils;
import e.d.u.a.files.FileCollection;
import e.d.u.a.files.model.DefaultFileNode;
import e.d.u.a.files.model.FallbackFileNode;
import e.d.u.a.files.model.FileInfo;
import e.d.u.a.files.model.FileLabel;
import e.d.u.a.files.model.FileMarker;
import e.d.u.a.files.model.FileSelection;
import e.d.u.a.files.model.FileSelectionList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The sender's transfer screen, the twin of FileTransferParentFragment: FileListLoadTask maps the
 * selection, hands it to SenderManager and starts the send; the rows follow SenderManager's
 * files, grouped as the receiver groups them, and its events drive the bar, the counters and, at
 * the end, the history record ('send').
 */
public class FileSenderFragment extends FileTransferParent implements SenderManager.SenderListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the container adds it itself;
        // rootView keeps it for the base class.
        rootView = inflater.inflate(LayoutIds.fragment_transfer_file, container, false);
        return rootView;
    }

    /**
     * Listens to the sender, then maps the selection and starts it (FileListLoadTask).
     */
    @Override
    public void initListView() {
        transferRole = 0;
        // elapsedRealtime is used for the start so that a change to the wall clock does not shift
        // it.
        startTimeMillis = SystemClock.elapsedRealtime();
        // Registers before the load task starts, so events raised once sending begins reach this
        // screen.
        SenderManager.getInstance().listeners.add(this);
        new FileListLoadTask(this).executeOnExecutor(ThreadPools.getExecutor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SenderManager.getInstance().listeners.remove(this);
    }

    /**
     * The rows again from SenderManager's files, then every file id mapped to its row: apps,
     * images, videos, music, then files and folders, as the receiver's screen orders them.
     */
    public final void buildIndex() {
        // The list is read live from SenderManager. fileItems is cleared, but the id maps are not:
        // a put for an id already present replaces its old row.
        List<FileVm> files = SenderManager.getInstance().allFiles;
        fileItems.clear();
        // totalCount counts every file, including files later grouped into one folder row;
        // totalBytes is summed in the loop below.
        totalCount = files.size();
        totalBytes = 0;
        List<FileVm> appList = new ArrayList<>();
        List<FileVm> imageList = new ArrayList<>();
        List<FileVm> videoList = new ArrayList<>();
        List<DefaultFileNode> musicList = new ArrayList<>();
        List<FallbackFileNode> otherFiles = new ArrayList<>();
        Map<String, FileCollection> folders = new ArrayMap<>();
        for (FileVm file : files) {
            fileItemsById.put(file.id, file);
            totalBytes += file.size;
            // fileType picks the list. 1 goes to apps, 2 to videos, 3 to music wrapped in
            // DefaultFileNode, 4 to images, and 6 to folder groups. Anything else is wrapped in
            // FallbackFileNode.
            switch (file.fileType) {
                case 1:
                    appList.add(file);
                    break;
                case 2:
                    videoList.add(file);
                    break;
                case 3: {
                    DefaultFileNode node = new DefaultFileNode();
                    node.delegate = file;
                    musicList.add(node);
                    break;
                }
                case 4:
                    imageList.add(file);
                    break;
                case 6: {
                    // files of a picked folder, one row per folder (suffix holds the folder path)
                    FileCollection folder = folders.get(file.suffix);
                    // The first file with a given suffix creates its group and label. For example,
                    // three files with the same suffix make one FileCollection with three
                    // children, shown as one row.
                    if (folder == null) {
                        folder = new FileCollection();
                        folder.label = FileUtils.getFileNameOrPath(file.suffix);
                        folders.put(file.suffix, folder);
                    }
                    folder.addItem(file);
                    break;
                }
                default: {
                    FallbackFileNode node = new FallbackFileNode();
                    node.delegate = file;
                    otherFiles.add(node);
                    break;
                }
            }
        }
        // Sections go in this order: apps (header index 2), images (3), videos (4), music (1),
        // then folder and other rows (5). The first argument is the header's index, not its
        // position in the list.
        addSection(2, appList.size(), appList);
        addSection(3, imageList.size(), imageList);
        // All videos share one FileSelectionList row. With 5 videos the header counts 5, but only
        // one row follows it.
        if (videoList.size() > 0) {
            FileSelectionList videos = new FileSelectionList();
            videos.items.addAll(videoList);
            addSection(4, videoList.size(), java.util.Collections.singletonList(videos));
        }
        addSection(1, musicList.size(), musicList);
        // Folder rows come before the other files in the last section, in the ArrayMap's own order
        // rather than the order the files arrived.
        List<FileMarker> fileRows = new ArrayList<FileMarker>(folders.values());
        fileRows.addAll(otherFiles);
        addSection(5, fileRows.size(), fileRows);
        // Each video and music file counts once, and each folder counts once however many files it
        // holds. For example, 2 apps, 3 videos and one folder of 4 files give 2+0+3+0+1 = 6.
        taskId = appList.size() + imageList.size() + videoList.size() + musicList.size() + fileRows.size();

        FileLabel label = new FileLabel();
        label.key = receivedFileTag;
        label.value = TransferUtils.getLabelValue();
        // The label is inserted at position 0 after the sections are added, so every row the loop
        // below finds is shifted by one. onPeerNamed expects the label to be first.
        fileItems.add(0, label);

        // index counts adapter rows, and files in a video list or folder map to that shared row.
        // Example with no images: label 0, app header 1, app 2, video header 3, video list 4. Each
        // video id then maps to row 4, and indexMap holds its place 0, 1, 2 inside the list.
        int index = 0;
        for (FileMarker item : fileItems) {
            if (item instanceof FileVm) {
                adapterPositionMap.put(((FileVm) item).id, index);
            } else if (item instanceof FileSelectionList) {
                List rows = ((FileSelectionList) item).items;
                for (int i = 0; i < rows.size(); i++) {
                    indexMap.put(((FileVm) rows.get(i)).id, i);
                    adapterPositionMap.put(((FileVm) rows.get(i)).id, index);
                }
            } else if (item instanceof FileCollection) {
                for (Object file : ((FileCollection) item).listOfChildren) {
                    adapterPositionMap.put(((FileVm) file).id, index);
                }
            } else if (item instanceof DefaultFileNode) {
                adapterPositionMap.put(((FileVm) ((DefaultFileNode) item).delegate).id, index);
            } else if (item instanceof FallbackFileNode) {
                adapterPositionMap.put(((FileVm) ((FallbackFileNode) item).delegate).id, index);
            }
            index++;
        }
        // The adapter gets the same list object, so later in-place edits to fileItems show after a
        // notify without handing the list over again.
        adapter.items = fileItems;
        adapter.notifyDataSetChanged();
        updateCountLabel();
    }

    public final void addSection(int index, int count, List<? extends FileMarker> rows) {
        // A count of 0 skips the header as well, so no empty section header appears.
        if (count == 0) {
            return;
        }
        FileSelection header = new FileSelection();
        header.index = index;
        header.count = count;
        fileItems.add(header);
        fileItems.addAll(rows);
    }

    /**
     * Stops what is still to send: each file not yet done is cancelled and counted as skipped.
     */
    @Override
    public void resetSession() {
        SenderManager manager = SenderManager.getInstance();
        // The loop runs over a copy, so it is not disturbed if cancelFile changes allFiles. Files
        // that isCancelled already reports are passed over, so a second call adds nothing to
        // skipCount.
        for (FileVm file : new ArrayList<>(manager.allFiles)) {
            if (!manager.isCancelled(file.id)) {
                skipCount++;
                manager.cancelFile(file.id, false);
                refreshItemAt(file.id);
            }
        }
        // Row 0, the label from buildIndex, is redrawn once after all the cancels.
        adapter.notifyItemChanged(0);
        loadingDone = true;
    }

    /**
     * A file skipped from its row.
     */
    @Override
    public void onFileStateChanged(int fileId) {
        // Each call counts a skip and cancels with true, unlike resetSession's false. The same id
        // passed twice is counted twice.
        skipCount++;
        SenderManager.getInstance().cancelFile(fileId, true);
        refreshItemAt(fileId);
    }

    @Override
    public void onFileListChanged(List selected) {
        // Only FileVm entries are skipped; any other entries in the list are passed over.
        for (Object item : selected) {
            if (item instanceof FileVm) {
                onFileStateChanged(((FileVm) item).id);
            }
        }
    }

    @Override
    public boolean handleBack() {
        // The parent's result is ignored and true is returned, so BaseFragment.onBackPressed never
        // pops the back stack for this screen.
        super.handleBack();
        return true;
    }

    // SenderManager's events

    /**
     * The receiver says its name after the rows are built: the title row takes it.
     */
    @Override
    public void onPeerNamed(String peerName) {
        // The name is kept even before the rows exist, so buildIndex's label picks it up later. If
        // the rows already exist, row 0 is changed in place.
        receivedFileTag = peerName;
        if (!fileItems.isEmpty() && fileItems.get(0) instanceof FileLabel) {
            ((FileLabel) fileItems.get(0)).key = peerName;
            adapter.refreshItem(0);
        }
    }

    @Override
    public void onError(Throwable error) {
        onConnectError(error);
    }

    /**
     * The connection broke (SenderManager tells the user): what is done counts, the rest failed.
     */
    @Override
    public void onConnectError(Throwable error) {
        // Stops the end from running twice when an error follows the finish. Every file not yet
        // finished counts as failed: with 10 files and 7 finished, failedCount becomes 3,
        // replacing whatever onFileFailed had counted.
        if (isFinished) {
            return;
        }
        failedCount = totalCount - finishedCount;
        onAllFilesFinished2();
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onFileStarted(int fileId) {
        refreshItemById(fileId);
    }

    @Override
    public void onFileProgress(int fileId, long size, long offset) {
        refreshItemById(fileId);
    }

    @Override
    public void onTotalProgress(long total, long totalSent, long speed) {
        // The sent total is stored before updateProgress, so the stored value and the bar agree.
        transferredBytes = totalSent;
        updateProgress(total, totalSent, speed);
    }

    @Override
    public void onFileCompleted(int fileId) {
        onFileFinished2(fileId);
    }

    @Override
    public void onFileCancelled(int fileId) {
        refreshItemById(fileId);
    }

    @Override
    public void onFileFailed(int fileId, Throwable error) {
        // Counted here per failure; onConnectError may later overwrite this with a recomputed
        // total.
        failedCount++;
        refreshItemById(fileId);
    }

    @Override
    public void onFilesRemoved(List<FileInfo> items) {
    }

    @Override
    public void onFileRemoved(int fileId) {
        refreshItemById(fileId);
    }

    @Override
    public void onAllFinished() {
        // The normal end goes the same way as onConnectError's, through onAllFilesFinished2.
        onAllFilesFinished2();
    }

    @Override
    public void onFileSentNotify(String user, int fileId) {
    }
}
