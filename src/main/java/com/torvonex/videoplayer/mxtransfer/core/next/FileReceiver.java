/*
 * Runs the receiving side of a file transfer. It keeps the announced file cells, decides where
 * each incoming file is written under a share directory, tracks per-file done, failed and
 * cancelled state with byte totals, and passes events to registered listeners. The
 * ReceiverController built in the constructor handles the network side and calls back into this
 * object through its four interfaces. Completion, error and preparation results are posted to a
 * Handler so they take effect on that handler's thread. notifyIfAllDone fires once every cell in
 * fileList is in doneIds, and again only after reset. A single instance is created lazily by
 * getInstance and discarded by stop.
 */
package com.torvonex.videoplayer.mxtransfer.core.next;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.torvonex.videoplayer.mxtransfer.temp.ReceiverAllFileFinishException;

import app.AppIdentity;
import app.ui.AppContext;
import app.transfer.history.TransferHistoryDatabase;
import app.hotspot.connect.FileConnector;
import app.hotspot.connect.DeviceInfoProvider;
import app.hotspot.connect.FileItem;
import app.hotspot.connect.ReceiveSession;
import app.hotspot.connect.ReceiverController;
import app.hotspot.connect.SpeedTracker;
import app.hotspot.connect.TrafficCounter;
import app.hotspot.connect.TransferMarker;
import app.hotspot.FileUtils;
import app.report.CrashReporter;

import app.util.TransferUtils;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public class FileReceiver implements ReceiveSession.SessionListener,
        ReceiverController.ReceiverCallback,
        DeviceInfoProvider,
        TransferMarker {

    private static final String TAG = "FileReceiver";

    /**
     * Lazily created by getInstance and set to null by stop, so the next getInstance after a stop
     * builds a fresh receiver with a new executor and controller.
     */
    public static FileReceiver instance;
    /**
     * Maps message file id to cell
     */
    public final SparseArray<ControlMessage.FileListMessage.FileCell> cellMap = new SparseArray<ControlMessage.FileListMessage.FileCell>();
    /**
     * Cleared by stop; callbacks iterate over copies, so a listener may register or unregister
     * during a callback.
     */
    public List<FileEventListener> listeners = new ArrayList<>();
    public List<ControlMessage.FileListMessage.FileCell> fileList;
    /**
     * Sessions keyed by file id; entries are added only on the handler thread, after prepareFile's
     * cancellation checks, and stop cancels every entry.
     */
    public SparseArray<ReceiveSession> tasks = new SparseArray<ReceiveSession>();
    /**
     * Ids of files that are finished, failed or cancelled; isCancelled treats these as cancelled
     * and notifyIfAllDone needs every listed cell here.
     */
    public SparseBooleanArray doneIds = new SparseBooleanArray();
    /**
     * Per-file UI items; this class sets status 2 on success, 3 on error and 4 on cancel.
     */
    public ArrayList<FileItem> taskList;
    public final Handler handler;
    public final AppContext context;
    public final ExecutorService executor;
    public ReceiverController transport;
    public SpeedTracker speedTracker = new SpeedTracker();
    public TrafficCounter offsetTracker = new TrafficCounter();
    public String remoteName;
    public String remoteHost;
    public int senderVersion;
    public volatile int status;
    public long bytesTotal;
    /**
     * Grows by the full cell size whenever a file ends in any way, so failed and cancelled files
     * count toward progress as well.
     */
    public long bytesDone;
    @SuppressWarnings("FieldCanBeLocal")
    public String deviceName;
    public String token;
    public boolean connected;
    /**
     * Guards reads and writes of stopped in stop, isStopped and isCancelled, and the reads of
     * paused in isCancelled.
     */
    public final Object lock = new Object();
    public FileConnector connector;
    public volatile boolean stopped;
    public boolean paused;
    public boolean allFinished;

    public FileReceiver() {
        context = AppContext.instance;
        // Cached pool, so each concurrent transfer task gets its own max-priority thread instead
        // of waiting in a queue.
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setPriority(Thread.MAX_PRIORITY);
                return thread;
            }
        });
        transport = new ReceiverController(executor,
                this,
                this,
                this,
                this);
        // The no-argument Handler binds to the constructing thread's Looper, so the receiver must
        // be created on a thread that has one.
        handler = new Handler();
        deviceName = TransferUtils.getDeviceName();
    }

    /**
     * Copying lets a listener change the list while the copy is iterated without a
     * ConcurrentModificationException.
     */
    public static List<FileEventListener> snapshotListeners(FileReceiver receiver) {
        return new ArrayList<>(receiver.listeners);
    }

    public static FileReceiver getInstance() {
        if (instance == null) {
            instance = new FileReceiver();
        }
        return instance;
    }

    @Override
    public String getDeviceName() {
        return AppIdentity.getDeviceName(AppContext.instance);
    }

    /**
     * Sets stopped under the lock first, so callbacks already posted or running see isCancelled
     * return true, then drops listeners, pending runnables and sessions before shutting down the
     * transport.
     */
    public void stop() {
        synchronized (lock) {
            stopped = true;
        }
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
        for (int i = 0; i < tasks.size(); i++) {
            tasks.valueAt(i).cancel();
        }
        transport.stopMessageLoop();
        // release the network binding and close the listening socket
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            transport.connectivityManager.bindProcessToNetwork(null);
        }
        transport.stopped = true;
        ServerSocket serverSocket = transport.serverSocket;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (connector != null) {
            connector.cancelled = true;
            connector = null;
        }
        instance = null;
    }

    /**
     * Clears per-batch state only; listeners, stopped and paused are kept, and clearing
     * allFinished lets the next batch fire onAllFilesFinished again.
     */
    public final void reset() {
        if (fileList != null) {
            fileList.clear();
        }
        synchronized (cellMap) {
            cellMap.clear();
        }
        tasks.clear();
        doneIds.clear();
        speedTracker = new SpeedTracker();
        offsetTracker = new TrafficCounter();
        allFinished = false;
        bytesTotal = 0;
        bytesDone = 0;
    }

    public final boolean isStopped() {
        synchronized (lock) {
            return stopped;
        }
    }

    public void cancelFile(final int id) {
        // Skipping ids already done, or any id while paused or stopped, keeps the cell size from
        // being added to bytesDone twice; the id must have a cell, or getCell below returns null.
        if (isCancelled(id)) {
            return;
        }
        FileItem task = findTask(id);
        if (task != null) {
            task.status = 4;
        }
        doneIds.put(id, true);
        bytesDone += getCell(id).getSize();
        ControlMessage.CancelMessage message = new ControlMessage.CancelMessage();
        message.setId(id);
        // Queued rather than sent here; the transport's message loop delivers it to the sender.
        transport.pendingMessages.add(message);
        // schedule notify task
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyIfAllDone(FileReceiver.this);
            }
        });
    }

    public final ControlMessage.FileListMessage.FileCell getCell(final int id) {
        synchronized (cellMap) {
            return cellMap.get(id);
        }
    }

    /**
     * Resolves the target path for one file, rejects any path outside the share directory, reuses
     * a stored file with the same hash, and otherwise picks a free name before registering the
     * session on the handler thread.
     */
    public void prepareFile(final ReceiveSession task, final String token, final int id) {
        final ControlMessage.FileListMessage.FileCell cell = getCell(id);
        if (cell == null) {
            return;
        }
        String dirPath;
        String shareDir = FileUtils.getOrCreateShareDirectory(cell.getType());
        if (TextUtils.isEmpty(cell.getFolderPath())) {
            dirPath = shareDir;
        } else {
            String newSharePath = shareDir;

            String filePath = cell.getFilePath();
            String folderPath = cell.getFolderPath();
            // Keeps the sent folder's last name and the path below it, e.g. folder
            // "/sdcard/Movies/Trip" and file "/sdcard/Movies/Trip/day1/a.mp4" give "/day1/a.mp4"
            // and "Trip", so dirPath becomes shareDir + "/Trip/day1".
            String fileFullName = filePath.substring(folderPath.length());
            String folderRealName = folderPath.substring(folderPath.lastIndexOf('/') + 1);

            dirPath = new File(newSharePath + "/" + folderRealName + fileFullName).getParentFile().getAbsolutePath();
        }

        Log.d(TAG, "===dirPath===" + dirPath);
        // Checked on canonical paths, so ".." segments in the sender's folder or file path cannot
        // place the directory outside shareDir.
        if (!isInsideDirectory(shareDir, new File(dirPath))) {
            onFileError(token, id, new FileNameIllegalException(dirPath));
            return;
        }
        String fileHash = cell.getHash();
        String fileName = cell.getName();

        File targetFile = null;

        // reuse a file with the same hash already stored in the target folder
        List<String> paths = TransferHistoryDatabase.getPathsByHash(fileHash);
        for (String path : paths) {
            File file = new File(path);
            File parentFile = file.getParentFile();
            // Reuse needs the stored parent to equal dirPath exactly and the path to still be an
            // existing regular file.
            if (parentFile.getAbsolutePath().equals(dirPath)) {
                if (file.exists() && file.isFile()) {
                    targetFile = file;
                    break;
                }
            }
        }

        if (targetFile != null) {
            Log.i(TAG, "exists file: " + targetFile.getAbsolutePath());
            task.targetFile = targetFile;
        } else {
            // Type 1 cells get ".apk" appended when the name contains no ".apk" anywhere.
            if (cell.getType() == 1 && !fileName.contains(".apk")) {
                fileName = fileName + ".apk";
            }
            File file = new File(dirPath, fileName);
            // Checked again because the name itself may hold separators or ".." that move the file
            // out of the directory.
            if (!isInsideDirectory(shareDir, file)) {
                onFileError(token, id, new FileNameIllegalException(fileName));
                return;
            }
            if (file.exists()) {
                // find a free name by appending "(n)" before the extension
                File parent = file.getParentFile();
                String name = file.getName();
                String suffix = "";
                String prefix = name;
                int i = 1;
                // Splits at the first dot, so "movie.part1.mp4" becomes "movie(1).part1.mp4";
                // names with no dot or a leading dot such as ".hidden" get "(1)" appended at the
                // end.
                int firstDot = name.indexOf('.');
                if (firstDot != -1 && firstDot != 0) {
                    suffix = name.substring(firstDot);
                    prefix = name.substring(0, firstDot);
                }

                while (true) {
                    file = new File(parent, prefix + "(" + i + ")" + suffix);
                    if (!file.exists()) {
                        break;
                    }
                    i++;
                }
            }
            task.targetFile = file;
            Log.i(TAG, "target file: " + file.getAbsolutePath());
        }
        // Either the reused stored file or the new, possibly renamed, path.
        final File target = targetFile != null ? targetFile : task.targetFile;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If the file was cancelled or the receiver paused or stopped before this ran, the
                // session is cancelled and never entered into tasks.
                if (isCancelled(id)) {
                    task.cancel();
                    return;
                }
                FileItem fileItem = findTask(id);
                if (fileItem != null) {
                    fileItem.name = target.getName();
                    // The suffix field receives the full absolute path of the target.
                    fileItem.suffix = target.getAbsolutePath();
                }

                if (isCancelled(id)) {
                    task.cancel();
                    return;
                }
                tasks.put(id, task);
            }
        });
    }

    /**
     * Canonical paths resolve ".." and symbolic links; adding the separator stops "/share2/x" from
     * passing for base "/share". Paths that cannot be resolved count as outside.
     */
    private static boolean isInsideDirectory(String baseDir, File file) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public final boolean isCancelled(int id) {
        synchronized (lock) {
            boolean cancelled;
            // An id of -1 asks only whether the whole receiver is paused or stopped.
            if (id == -1) {
                cancelled = paused || stopped;
            } else {
                cancelled = paused || stopped || doneIds.get(id, false);
            }
            return cancelled;
        }
    }

    /**
     * Linear search by id; returns null before taskList is set or when no item matches.
     */
    public final FileItem findTask(int id) {
        if (taskList == null) {
            return null;
        }
        for (FileItem task : taskList) {
            if (id == task.id) {
                return task;
            }
        }
        return null;
    }

    public void onFileReceived(final String token, final int id, File file) {
        boolean prevApk = false;
        boolean newerApk = false;
        String name = file.getName();
        int lastDot = name.lastIndexOf('.');
        if (lastDot != -1) {
            String suffix = name.substring(lastDot + 1);
            // The extension is matched without regard to case. For an APK, the archive's package
            // is looked up among installed ones: if installed, prevApk is set, and newerApk when
            // the archive's version code is higher (the long form on P and later). If it is not
            // installed, the exception leaves both flags false.
            if (suffix.toLowerCase(Locale.ENGLISH).equals("apk")) {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                        PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    try {
                        PackageInfo installedInfo = pm.getPackageInfo(pi.packageName,
                                PackageManager.GET_ACTIVITIES);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            if (pi.getLongVersionCode() > installedInfo.getLongVersionCode()) {
                                newerApk = true;
                            }
                        } else {
                            if (pi.versionCode > installedInfo.versionCode) {
                                newerApk = true;
                            }
                        }
                        prevApk = true;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
            }
        }

        final boolean finalPrevApk = prevApk;
        final boolean finalNewerApk = newerApk;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Tracking entries are dropped before the cancellation check, so they are removed
                // even for cancelled files.
                speedTracker.records.remove(id);
                offsetTracker.counts.remove(id);

                if (isCancelled(id)) {
                    return;
                }

                FileItem task = findTask(id);
                // The id must have a task item and a cell here, since neither lookup is
                // null-checked in this path.
                task.status = 2;

                doneIds.put(id, true);
                bytesDone += getCell(id).getSize();

                for (FileEventListener listener : snapshotListeners(FileReceiver.this)) {
                    listener.onFileFinished(id);
                }
                notifyIfAllDone(FileReceiver.this);
            }
        });
    }

    /**
     * Mirrors onFileReceived: on the handler thread it marks the file failed (status 3), counts
     * its bytes if a cell exists, notifies onFileFailed and checks for overall completion, unless
     * the file was already cancelled.
     */
    public void onFileError(String token, final int id, final Throwable error) {
        error.printStackTrace();
        handler.post(new Runnable() {
            @Override
            public void run() {
                speedTracker.records.remove(id);
                offsetTracker.counts.remove(id);

                if (isCancelled(id)) {
                    return;
                }

                FileItem task = findTask(id);
                if (task != null) {
                    task.status = 3;
                }

                doneIds.put(id, true);

                if (getCell(id) != null) {
                    bytesDone += getCell(id).getSize();
                }

                for (FileEventListener listener : snapshotListeners(FileReceiver.this)) {
                    listener.onFileFailed(id, error);
                }
                notifyIfAllDone(FileReceiver.this);
            }
        });
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public final boolean isIllegalName(String name) {
        // Returns true only for names containing "./", which also covers "../", and reports each
        // such name; an empty or null name counts as legal.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (name.contains("./")) {
            CrashReporter.report(new FileNameIllegalException(name));
            return true;
        }
        return false;
    }

    /**
     * Returns at the first cell not yet done: with cells 1, 2, 3 and done ids {1, 3}, it stops at
     * 2. An empty fileList counts as all done. The allFinished latch makes the listeners fire at
     * most once per batch.
     */
    public static void notifyIfAllDone(final FileReceiver receiver) {
        if (receiver.allFinished) {
            return;
        }
        if (receiver.fileList == null || receiver.doneIds == null) {
            return;
        }
        for (ControlMessage.FileListMessage.FileCell cell : receiver.fileList) {
            if (!receiver.doneIds.get(cell.getId())) {
                return;
            }
        }
        receiver.allFinished = true;
        CrashReporter.report(new ReceiverAllFileFinishException());

        for (FileEventListener listener : new ArrayList<>(receiver.listeners)) {
            listener.onAllFilesFinished();
        }
    }

    /**
     * Does nothing for null or empty input; otherwise creates parent directories and replaces the
     * file's contents. Any exception, including a file without a parent, is printed rather than
     * thrown.
     */
    public static void writeBytes(File file, byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        try {
            file.getParentFile().mkdirs();
            Sink s = Okio.sink(file);
            BufferedSink bd = Okio.buffer(s);
            try {
                bd.write(bytes);
                bd.flush();
            } finally {
                bd.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Within this class only onFileFinished, onFileFailed and onAllFilesFinished are invoked,
     * always on the handler thread.
     */
    public interface FileEventListener {
        void onFileListReady(List<FileItem> fileList, Set<String> typeSet);

        void onFileReceiving(int id, long done, long total);

        void onTotalProgress(long finished, long total, long speed);

        void onFileFailed(int id, Throwable error);

        void onAllFilesFinished();

        void onStatusChanged(String status);

        void onException(Exception e);

        void onFileStart(int id);

        void onFileFinished(int id);

        void onServerStarted(int port);

        void onMessage(String msg);

        void onClosed();

        void onFileDeleted(int id);

        void onFileProgress(int id, long done, long total);

        void onFileSkipped(int id);

        void onConnectionError(Throwable e);
    }

    /**
     * Passed to onFileError when a target directory or file name resolves outside the share
     * directory, and reported by isIllegalName.
     */
    public static class FileNameIllegalException extends RuntimeException {
        public FileNameIllegalException(String msg) {
            super(msg);
        }
    }
}
