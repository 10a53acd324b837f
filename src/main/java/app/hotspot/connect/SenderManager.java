/*
 * Runs the sending side of a transfer. A SenderTask messenger handles the control channel, while
 * at most one ActiveTransfer streams the file at the head of pendingFiles. onTransferError,
 * onHello, onConnectFailed and onFileSent post their work to the Handler, so list and counter
 * changes and listener calls happen on its thread. When a file fails or is cancelled, it leaves
 * pendingFiles, its size is added to doneBytes and startSender picks the next head.
 * checkAllFinished notifies listeners once when the queue is empty.
 */
package app.hotspot.connect;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import app.AppIdentity;
import app.res.Strings;
import e.d.u.a.files.model.FileInfo;
import app.hotspot.FileUtils;
import app.report.CrashReporter;
import app.ui.AppContext;
import app.util.TransferUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.torvonex.videoplayer.mxtransfer.core.next.ControlMessage;
import com.torvonex.videoplayer.mxtransfer.temp.SenderAllFileFinishException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SenderManager implements SenderTask.ControlHost, DeviceInfoProvider, ActiveTransfer.Listener, ReadyMarker, PendingMarker, ServerListener {

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static SenderManager getInstance() {
        if (instance == null) {
            instance = new SenderManager();
        }
        return instance;
    }

    public SenderManager() {
        // Field initializers run before this body, so executor already exists when the messenger
        // receives it.
        messenger = new SenderTask(executor, this, this, this);
    }

    // singleton instance
    public static SenderManager instance;

    /**
     * protocolVersion stays 0 until onHello stores the peer's version, so this is false before the
     * hello.
     */
    public boolean isProtocolV2() {
        return protocolVersion > 1;
    }

    public boolean stopped;
    public boolean failed;
    public List<SenderListener> listeners = new ArrayList<>();

    public String peerName;

    public String localId = TransferUtils.getDeviceName();
    public String uuid;
    public String host;
    public int port;

    public NotificationHelper notification;
    public SenderTask messenger;

    public final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            // Every pool thread is created at maximum priority.
            t.setPriority(Thread.MAX_PRIORITY);
            return t;
        }
    });

    public DisplayImageOptions thumbnailOptions;

    public final DisplayImageOptions getThumbnailOptions() {
        if (thumbnailOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            // RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            thumbnailOptions = builder.build();
        }
        return thumbnailOptions;
    }

    @Override
    public String getDeviceName() {
        return AppIdentity.getDeviceName(AppContext.appContext);
    }

    public NetworkHolder network;

    /**
     * Finds the receiver's address when none was given.
     */
    public BroadcastDiscoverer discoverer;

    /**
     * The receiver was found: its address goes to the messenger, which is started.
     */
    @Override
    public void onAddress(String host, int port) {
        this.host = host;
        this.port = port;
        messenger.deviceName = localId;
        messenger.deviceId = getDeviceName();
        // Clearing stopRequested lets a messenger that was stopped run again when it is
        // resubmitted.
        messenger.stopRequested = false;
        messenger.host = host;
        messenger.port = port;
        messenger.executor.submit(messenger);
    }

    /**
     * Files still to send, in order; startSender always takes index 0 and leaves it in place.
     */
    public List<FileVm> pendingFiles = new ArrayList<>();
    public long pendingBytes;
    public long doneBytes;
    /**
     * Holds 1 for cancelled ids. cancelFile and getThumbnail both lock on this object while using
     * it.
     */
    public final SparseIntArray fileStates = new SparseIntArray();
    /**
     * Ids that ended by failure or cancel; isCancelled treats them as finished.
     */
    public SparseBooleanArray completedIds = new SparseBooleanArray();

    public ActiveTransfer activeSender;
    public boolean cancelled;
    public boolean helloReceived;

    public int connectAttempts;
    public Handler handler = new Handler();

    /**
     * Senders stopped by cancelFile; each progressTicker run stops them again and clears the set.
     */
    public Set<ActiveTransfer> stoppingSenders = new HashSet<>();

    public List<FileInfo> fileItems = new LinkedList<>();
    public List<FileVm> allFiles = new ArrayList<>();
    public SparseArray<FileVm> filesById = new SparseArray<>();
    public SpeedTracker speedTracker = new SpeedTracker();
    public TrafficCounter offsetTracker = new TrafficCounter();

    /**
     * Drops file types the peer's protocol cannot take: below 3, types 1 and 4; at 3 or 4, types 5
     * and 6; from 5 on, nothing. It removes the same index from fileItems, allFiles and
     * pendingFiles, so the three lists must stay index-aligned. The i-- makes the loop re-check
     * the element that shifted into the slot. At version 2 with types [0, 1, 4], index 1 goes, i
     * returns to 1, the type 4 now there goes too, and [0] remains.
     */
    public final void updateQueue() {
        List<FileInfo> invisibles = new LinkedList<>();

        boolean shouldUpdate = false;
        for (int i = 0; i < fileItems.size(); i++) {
            FileInfo info = fileItems.get(i);

            boolean remove = false;
            if (protocolVersion < 3) {
                if (info.fileType == 1 || info.fileType == 4) {
                    remove = true;
                }
            } else if (protocolVersion < 5) {
                if (info.fileType == 5 || info.fileType == 6) {
                    remove = true;
                }
            }

            if (remove) {
                invisibles.add(info);
                fileItems.remove(i);
                allFiles.remove(i);
                filesById.remove(info.getId());
                pendingFiles.remove(i);
                i--;
                pendingBytes -= info.size;

                shouldUpdate = true;
            }
        }

        // The messenger gets the list even when nothing was removed.
        messenger.files = allFiles;

        if (shouldUpdate) {
            handler.post(new FileListTask(this, invisibles));
        }
    }

    public final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // Reposting before the work keeps the 5-second cycle going even if disconnectSenders
            // throws.
            handler.postDelayed(progressTicker, 5 * 1000);

            disconnectSenders();
        }
    };

    public void onConnectFailed(String host, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared before the cancel check, so it is false even when the transfer was
                // cancelled.
                helloReceived = false;
                if (cancelled) {
                    return;
                }

                CrashReporter.report(e);
                // failed makes isCancelled true for every id and stops startSender from launching
                // anything.
                failed = true;

                if (activeSender != null) {
                    activeSender.stop();
                    activeSender = null;
                }

                for (FileVm file : allFiles) {
                    // Only states 0 and 1 are changed, to 3, the same value onTransferError
                    // assigns.
                    if (file.state == 1 || file.state == 0) {
                        file.state = 3;
                    }
                }

                for (SenderListener listener : copyListeners()) {
                    listener.onConnectError(e);
                }
                TransferUtils.showToast(AppContext.appContext, AppContext.getContext().getString(Strings.transfer_unconnection));
            }
        });
    }

    /**
     * Must not be called on the Handler's own thread, because the posted task could not run while
     * this method waits on the latch.
     */
    public void onHello(final ControlMessage.HelloMessage message) {
        final CountDownLatch applied = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    uuid = message.getUuid();
                    protocolVersion = message.getVersion();
                    helloReceived = true;

                    updateQueue();
                } finally {
                    applied.countDown();
                }
            }
        });
        // The messenger sends the file list right after this, so it waits until updateQueue has run.
        try {
            applied.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and restores the flag, so updateQueue may not have
            // run yet when this returns.
            Thread.currentThread().interrupt();
        }
    }

    public int protocolVersion;

    public final void disconnectSenders() {
        for (ActiveTransfer activeTransfer : stoppingSenders) {
            activeTransfer.stop();
        }
        stoppingSenders.clear();
    }

    public final List<SenderListener> copyListeners() {
        return new ArrayList<>(listeners);
    }

    /**
     * Keeps one transfer at a time: it does nothing while failed, while a sender is active or when
     * the queue is empty. The head id is read but not removed; removeFileEntry or updateQueue
     * takes it out later.
     */
    public final void startSender() {
        if (failed || activeSender != null || pendingFiles.isEmpty())
            return;
        int id = pendingFiles.get(0).id;

        activeSender = new ActiveTransfer(executor, this, this);
        activeSender.uuid = uuid;
        activeSender.host = host;
        activeSender.port = port;
        activeSender.fileId = id;
        activeSender.callback = this;
        activeSender.network = network;
        activeSender.executor.submit(activeSender);
    }

    public void notifyCancelled(int fileId) {
        for (SenderListener listener : copyListeners()) {
            listener.onFileCancelled(fileId);
        }
    }

    public final void checkAllFinished() {
        // finished makes onAllFinished fire at most once; nothing in this class resets it.
        if (finished) {
            return;
        }
        if (pendingFiles.isEmpty()) {
            finished = true;

            CrashReporter.report(new SenderAllFileFinishException());

            for (SenderListener listener : copyListeners()) {
                listener.onAllFinished();
            }
        }
    }

    public boolean finished;

    public void onTransferError(String deviceId, final int fileId, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                speedTracker.records.remove(fileId);
                offsetTracker.counts.remove(fileId);
                if (isCancelled(fileId)) {
                    return;
                }

                completedIds.put(fileId, true);
                // Failed files get state 3, while cancelFile and FileErrorTask use 4.
                getFileById(fileId).state = 3;
                removeFileEntry(fileId);
                if (activeSender != null && activeSender.fileId == fileId) {
                    // Cleared without calling stop(), so startSender below can launch the next
                    // head.
                    activeSender = null;
                }
                startSender();

                // Still found after removeFileEntry, which changes only pendingFiles and not
                // filesById.
                doneBytes += getFileById(fileId).size;

                for (SenderListener listener : copyListeners()) {
                    listener.onFileFailed(fileId, error);
                }
                checkAllFinished();
            }
        });
    }

    /**
     * Removes the first entry with this id and does nothing when none matches.
     */
    public final void removeFileEntry(int fileId) {
        for (int i = 0; i < pendingFiles.size(); i++) {
            if (pendingFiles.get(i).id == fileId) {
                pendingFiles.remove(i);
                break;
            }
        }
    }

    public final FileVm getFileById(int fileId) {
        return filesById.get(fileId);
    }

    public long getFileSize(int fileId) {
        FileVm f = filesById.get(fileId);
        String path = f.path;
        File file = new File(path);
        // File.length() gives the size on disk right now, and 0 for a missing file.
        return file.length();
    }

    public final boolean isCancelled(int fileId) {
        // Once failed or cancelled is set, this returns true for every id.
        return failed || cancelled || completedIds.get(fileId);
    }

    public void cancelFile(int fileId, boolean retain) {
        if (isCancelled(fileId))
            return;

        synchronized (fileStates) {
            fileStates.put(fileId, 1);
        }
        completedIds.put(fileId, true);

        FileVm file = getFileById(fileId);
        // The whole size counts as done, so total progress can still reach the total.
        doneBytes += file.size;

        //After getFileById
        removeFileEntry(fileId);

        ControlMessage.CancelMessage message = new ControlMessage.CancelMessage();
        message.setId(fileId);
        // Adds a CancelMessage for this id to the messenger's outbox.
        messenger.outbox.add(message);

        getFileById(fileId).state = 4;

        if (activeSender != null && activeSender.fileId == fileId) {
            // The stopped sender is also kept in stoppingSenders, where the next progressTicker
            // run stops it again.
            stoppingSenders.add(activeSender);
            activeSender.stop();
            activeSender = null;

        }

        // With retain true, the next pending file starts now; otherwise the queue waits for a
        // later startSender call.
        if (retain) {
            startSender();
        }

        checkAllFinished();
    }

    public InputStream openFileStream(int fileId, long offset) throws IOException {
        // An offset of 0 opens the whole file; any other offset is passed to RangeInputStream.
        if (offset == 0) {
            return new FileInputStream(filesById.get(fileId).path);
        } else {
            return new RangeInputStream(filesById.get(fileId).path, offset);
        }
    }

    public byte[] getThumbnail(int kind, int fileId) {
        if (kind == 1) {
            return null;
        }

        synchronized (fileStates) {
            if (fileStates.get(fileId, -1) == 1/*Cancel*/) {
                return null;
            }
        }

        FileVm f = filesById.get(fileId);
        if (f.fileType == 6)
            return null;

        Bitmap bitmap = null;
        try {
            if (f.fileType == 1) {
                bitmap = FileUtils.loadPackageIcon(AppContext.appContext, f.path);
            } else {
                if (!TextUtils.isEmpty(f.fileImageUrl)) {
                    bitmap = ImageLoader.getInstance().loadImageSync(f.fileImageUrl, getThumbnailOptions());
                } else {
                    bitmap = ImageLoader.getInstance().loadImageSync("file://" + f.path, getThumbnailOptions());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        return os.toByteArray();
    }

    @Override
    public void onFileSent(final String deviceId, final int fileId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // No notice is sent once the transfer is cancelled or failed.
                if (cancelled || failed) {
                    return;
                }

                for (SenderListener listener : copyListeners()) {
                    listener.onFileSentNotify(deviceId, fileId);
                }
            }
        });
    }

    public interface SenderListener {
        void onPeerNamed(String peerName);

        void onError(Throwable error);

        void onConnectError(Throwable error);

        void onConnected();

        void onFileStarted(int fileId);

        void onFileProgress(int fileId, long size, long offset);

        void onTotalProgress(long total, long totalSent, long speed);

        void onFileCompleted(int fileId);

        void onFileCancelled(int fileId);

        void onFileFailed(int fileId, Throwable error);

        void onFilesRemoved(List<FileInfo> items);

        void onFileRemoved(int fileId);

        void onAllFinished();

        void onFileSentNotify(String user, int fileId);
    }
}
