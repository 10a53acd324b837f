/*
 * Keeps the sender's file selection: folder lookups by path in two maps, the selected FileInfo
 * objects, the fully selected folder paths and the share items. Each select or deselect call
 * updates the selected flag and the sets, then calls restartMapping. restartMapping cancels the
 * running SenderMapTask, starts a new one and posts a PayloadHolder(null) on the default EventBus.
 * A SenderMapTask copies selectedFiles and shareItems when it is built, flattens them into one
 * FileInfo list on a ThreadPools worker, stores result or error, then releases its done latch.
 * Folder-based calls need the parent folder present in the chosen map, or the lookup throws a
 * NullPointerException.
 */
package app.hotspot;

import android.util.Log;

import app.ThreadPools;
import app.files.FileNode;
import e.d.u.a.files.model.DirectoryEntry;
import e.d.u.a.files.model.FileInfo;
import e.d.u.a.model.PayloadHolder;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class SenderDataManager {
    public List<DirectoryEntry> internalFolders;
    public List<DirectoryEntry> externalFolders;
    public List<FileInfo> internalFiles;
    public List<FileInfo> externalFiles;
    public SenderMapTask currentMapTask;
    public Set<FileNode> shareItems = new HashSet<>();
    public Set<FileInfo> selectedFiles = new HashSet<>(); //经过选择之后的文件
    public Map<String, DirectoryEntry> internalFolderMap = new HashMap<>();
    public Map<String, DirectoryEntry> externalFolderMap = new HashMap<>();
    /**
     * Paths of folders whose files are all selected; internal paths go with internalFolderMap and
     * external paths with externalFolderMap.
     */
    public Set<String> selectedInternalPaths = new HashSet<>();
    public Set<String> selectedExternalPaths = new HashSet<>();


    public void deselectFolder(String folderPath, boolean isInternal) { //取消文件夹的选择
        // Clears every file of the folder from the selection, then drops the folder path from the
        // fully selected set.
        for (FileInfo fileInfo : isInternal ? internalFolderMap.get(folderPath).files : externalFolderMap.get(folderPath).files) {
            fileInfo.selected = false;
            selectedFiles.remove(fileInfo);
        }
        if (isInternal) {
            selectedInternalPaths.remove(folderPath);
        } else {
            selectedExternalPaths.remove(folderPath);
        }
        restartMapping();
    }

    public void selectFolder(String folderPath, boolean isInternal) { //选择文件夹
        for (FileInfo fileInfo : isInternal ? internalFolderMap.get(folderPath).files : externalFolderMap.get(folderPath).files) {
            fileInfo.selected = true;
            selectedFiles.add(fileInfo);
        }
        if (isInternal) {
            selectedInternalPaths.add(folderPath);
        } else {
            selectedExternalPaths.add(folderPath);
        }
        restartMapping();
    }

    public void deselectFile(FileInfo fileInfo) {
        this.selectedFiles.remove(fileInfo);
        fileInfo.selected = false;
        // Image files map to internal folders and isFolder() files to external folders, the same
        // choice selectFile makes. Deselecting one file means its parent folder is no longer fully
        // selected.
        if (fileInfo.isImage()) {
            selectedInternalPaths.remove(new File(fileInfo.filePath).getParentFile().getAbsolutePath()); //移除后需要改变文件夹的状态
        } else if (fileInfo.isFolder()) {
            selectedExternalPaths.remove(new File(fileInfo.filePath).getParentFile().getAbsolutePath());
        }
        restartMapping();
    }

    public void selectFile(FileInfo fileInfo) {
        this.selectedFiles.add(fileInfo);
        fileInfo.selected = true;
        if (fileInfo.isImage() || fileInfo.isFolder()) {
            String dirPath = new File(fileInfo.filePath).getParentFile().getAbsolutePath();
            // Works on a copy of the parent folder's files. fileInfo was flagged selected above,
            // so it does not count as unselected here.
            List<FileInfo> files = new ArrayList<>(fileInfo.isImage() ? internalFolderMap.get(dirPath).files : externalFolderMap.get(dirPath).files);
            Set<FileInfo> set = new HashSet<>();
            for (FileInfo fileInfo1 : files) {
                if (!fileInfo1.selected) {
                    set.add(fileInfo1);
                }
            }
            // The folder is marked fully selected only when none of its files is left unselected.
            // For example, a folder of three files is added when its third file is selected.
            if (set.size() == 0) {
                if (fileInfo.isImage()) {
                    this.selectedInternalPaths.add(dirPath);
                } else {
                    this.selectedExternalPaths.add(dirPath);
                }
            }
        }
        restartMapping();
    }

    /**
     * The event is posted as soon as the new task is queued, not when it finishes. A subscriber
     * that needs the list must wait on currentMapTask.done before reading result or error.
     */
    public final void restartMapping() { //重新执行mapTask
        if (this.currentMapTask != null) {
            this.currentMapTask.cancel();
        }
        this.currentMapTask = new SenderMapTask();
        PayloadHolder payloadHolder = new PayloadHolder(null);
        EventBus.getDefault().post(payloadHolder);
    }


    public class SenderMapTask {
        public final Set<FileInfo> files;
        /**
         * lock guards cancelled and worker, so cancel() and the worker thread agree on whether
         * there is a thread to interrupt.
         */
        public final Object lock = new Object();
        /**
         * Counted down once, after result or error is written, so a thread that awaits it sees
         * those fields.
         */
        public final CountDownLatch done = new CountDownLatch(1);
        public List<FileInfo> result;
        public Exception error;
        public Thread worker;
        public final Set<FileNode> shares;
        public boolean cancelled;


        public SenderMapTask() {
            // 复制一份选择了的文件集合 和 分享项
            this.files = new HashSet<>(selectedFiles);
            this.shares = new HashSet<>(shareItems);

            ThreadPools.executor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A task cancelled before it starts records an InterruptedException as its
                        // error and collects nothing.
                        synchronized (SenderMapTask.this.lock) {
                            if (SenderMapTask.this.cancelled) {
                                throw new InterruptedException();
                            }
                            // Registering the thread lets cancel() interrupt it while it collects.
                            SenderMapTask.this.worker = Thread.currentThread();
                        }
                        SenderMapTask.this.result = new SenderMapTask.TransferHelper().collectFiles(SenderMapTask.this);
                        Log.e("SenderData", "mapAllInternal: " + SenderMapTask.this.result.size());
                    } catch (Exception e) {
                        SenderMapTask.this.error = e;
                    } finally {
                        synchronized (SenderMapTask.this.lock) {
                            SenderMapTask.this.worker = null;
                            // Clears the interrupt flag under the lock. A cancel() arriving after
                            // collection then cannot leave the pooled thread interrupted for its
                            // next job.
                            Thread.interrupted();
                        }
                        SenderMapTask.this.done.countDown();
                    }
                }
            });
        }


        public void cancel() {
            synchronized (this.lock) {
                this.cancelled = true;
                // The interrupt only takes effect at interrupt checks, such as the one before each
                // share item in collectFiles.
                if (this.worker != null) {
                    this.worker.interrupt();
                }
                this.worker = null;
            }
        }

        private class TransferHelper {

            /**
             * 收集选中的文件和分享项中的文件
             */
            private List<FileInfo> collectFiles(SenderMapTask mapTask) throws InterruptedException {
                List<FileInfo> resultFiles = new LinkedList<>();
                // Selected files come first, in HashSet iteration order, followed by the expanded
                // share items.
                resultFiles.addAll(mapTask.files);
                for (FileNode item : mapTask.shares) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException();
                    }
                    if (!item.directory) {
                        File itemFile = new File(item.path);
                        FileInfo ifm = new FileInfo(itemFile.getAbsolutePath(), itemFile.length(), itemFile.getName());
                        // Plain files from share items get fileType 5; File.length() gives 0 for a
                        // file that does not exist.
                        ifm.fileType = 5;
                        resultFiles.add(ifm);
                    } else {
                        item.collectFiles(resultFiles, new File(item.path));
                    }
                }
                return resultFiles;
            }
        }

    }
}
