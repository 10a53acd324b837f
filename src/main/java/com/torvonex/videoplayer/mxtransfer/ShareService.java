package com.torvonex.videoplayer.mxtransfer;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;
import com.torvonex.videoplayer.mxtransfer.core.next.ShareManager;
import com.torvonex.videoplayer.mxtransfer.core.next.ReceivedFile;

import java.util.List;
import java.util.Set;

import transfer.TransferItem;

import file.TransferFile;

import notification.ShareNotifier;

import util.CollectionUtils;

import connection.ConnectionManager;
import connection.TransferSummary;

/**
 * Keeps the transfer notification's file count in step with events from three singleton managers.
 */
public class ShareService extends Service {

    /**
     * Shared by all three listeners. Whichever event arrives last sets the count shown.
     */
    public int fileCount;
    public Handler handler;

    /**
     * Only the stop and file-selection events change the notification. The third notifier argument
     * is 1 on stop paths and 0 otherwise.
     */
    public ShareManager.ShareStatusListener statusListener =
            new ShareManager.ShareStatusListener() {

                @Override
                public void onShareStopped() {
                    // Reuses the last known count, so the stopped notification still shows how
                    // many files were involved.
                    ShareNotifier.updateNotification(ShareService.this, fileCount, 1);
                }

                @Override
                public void onFilesSelected(List<TransferFile> files) {
                    // An empty selection resets the count to 0 rather than keeping the previous
                    // session's value.
                    if (CollectionUtils.isEmpty(files)) {
                        fileCount = 0;
                        ShareNotifier.updateNotification(ShareService.this, 0, 0);
                    } else {
                        fileCount = files.size();
                        ShareNotifier.updateNotification(ShareService.this, fileCount, 0);
                    }
                }

                @Override
                public void onConnectionLost(Throwable error) {
                }

                @Override
                public void onTransferStopped(Throwable error) {
                }

                @Override
                public void onError(String errorMsg, int errorType) {
                }

                @Override
                public void onBufferUpdate(int addedBytes) {
                }

                @Override
                public void onTransferStart(TransferFile file) {
                }

                @Override
                public void onProgressChanged(
                        TransferFile file, long completed, long total) {
                }

                @Override
                public void onTransferError(TransferFile file, Throwable error) {
                }

                @Override
                public void onTransferDone(TransferFile file) {
                }

                @Override
                public void onTransferInfo(List<TransferFile> transferFile) {
                }

                @Override
                public void onRequestSent(TransferItem request) {
                }

                @Override
                public void onNetUpdated(long totalBytes, long previousTotalBytes, long deltaBytes) {
                }

                @Override
                public void onStatusMessage(String message) {
                }
            };

    /**
     * Same notification rules as statusListener, applied to the receiving side.
     */
    public FileReceiver.FileReceiverListener fileReceiverListener = new FileReceiver.FileReceiverListener() {

        @Override
        public void onNetUpdated(long totalBytes, long previousTotalBytes, long deltaBytes) {
        }

        @Override
        public void onRequestReceived(TransferItem request) {
        }

        @Override
        public void onFilesPrepared(List<ReceivedFile> files, Set<String> existingFiles) {
            // An empty file list resets the count to 0.
            if (CollectionUtils.isEmpty(files)) {
                fileCount = 0;
                ShareNotifier.updateNotification(ShareService.this, 0, 0);
            } else {
                fileCount = files.size();
                ShareNotifier.updateNotification(ShareService.this, fileCount, 0);
            }
        }

        @Override
        public void onTransferStart(ReceivedFile file, int index) {
        }

        @Override
        public void onTransferProgress(ReceivedFile file, int index, long completed, long total) {
        }

        @Override
        public void onTransferP2PProgress(ReceivedFile file, int index, long completed, long total) {
        }

        @Override
        public void onTransferError(ReceivedFile file, int index, Throwable error) {
        }

        @Override
        public void onTransferDone(ReceivedFile file, int index) {
        }

        @Override
        public void onTransferP2PDone(ReceivedFile file, int index) {
        }

        @Override
        public void beforeTransfer(ReceivedFile file, int index) {
        }

        @Override
        public void onAllDone(int sessionId) {
        }

        @Override
        public void onConnectionLost(Throwable error) {
        }

        @Override
        public void onError(String errorMsg) {
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onTransferCanceled() {
        }

        @Override
        public void onShareStopped() {
            ShareNotifier.updateNotification(ShareService.this, fileCount, 1);
        }

        @Override
        public void onTransferCancelFailed(Exception error) {
        }
    };

    /**
     * Same notification rules, driven by connection events.
     */
    public ConnectionManager.ConnectionListener connectionListener =
            new ConnectionManager.ConnectionListener() {

                @Override
                public void onShareStopped() {
                    ShareNotifier.updateNotification(ShareService.this, fileCount, 1);
                }

                @Override
                public void onFilesReceived(List<TransferFile> files) {
                    if (CollectionUtils.isEmpty(files)) {
                        fileCount = 0;
                        ShareNotifier.updateNotification(ShareService.this, 0, 0);
                    } else {
                        fileCount = files.size();
                        ShareNotifier.updateNotification(ShareService.this, fileCount, 0);
                    }
                }

                @Override
                public void onTransferReady(TransferSummary summary) {
                    // Emptiness is checked on the items, but the count shown comes from
                    // summary.fileCount, not the list size.
                    if (CollectionUtils.isEmpty(summary.getItems())) {
                        fileCount = 0;
                        ShareNotifier.updateNotification(ShareService.this, 0, 0);
                    } else {
                        fileCount = summary.fileCount;
                        ShareNotifier.updateNotification(ShareService.this, fileCount, 0);
                    }
                }

                @Override
                public void onConnectionLost(
                        int totalFileCount, Throwable error) {
                }

                @Override
                public void onStopped(boolean connected, Throwable error) {
                }

                @Override
                public void onStopAll(String reason) {
                }

                @Override
                public void onNetworkTypeChanged(int networkType) {
                }

                @Override
                public void onBuildNetwork(int state) {
                }

                @Override
                public void onProgressUpdate(int progress) {
                }

                @Override
                public void onTransferCanceled() {
                }

                @Override
                public void onRequestSent(int totalCount, long totalBytes, long completedBytes) {
                }

                @Override
                public void onStatsUpdated(long totalBytes, long sentBytes, long delta) {
                }
            };

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here so it is bound to the thread that runs the service callbacks.
        handler = new Handler();
        // The managers are singletons and would keep this service alive through these references.
        // onDestroy removes them again.
        ShareManager.getInstance().listeners.add(statusListener);
        FileReceiver.getInstance().listeners.add(fileReceiverListener);
        ConnectionManager.getInstance().listeners.add(connectionListener);
    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed stopSelf before the service goes away.
        handler.removeCallbacksAndMessages(null);
        ShareManager.getInstance().listeners.remove(statusListener);
        FileReceiver.getInstance().listeners.remove(fileReceiverListener);
        ConnectionManager.getInstance().listeners.remove(connectionListener);
        // Removes the foreground notification together with the service.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancels a stopSelf still pending from an earlier start with a null intent, so a real
        // start is not ended 5.1 s later.
        handler.removeCallbacksAndMessages(null);
        if (intent != null) {
            // A missing extra gives a count of 0.
            fileCount = intent.getIntExtra("file_size", 0);
            // The same id is used on every path, so later calls update this one notification
            // instead of adding another.
            startForeground(17659371, ShareNotifier.buildNotification(this, fileCount, 0));
        } else if (Build.VERSION.SDK_INT >= 26) {
            startForeground(17659371, ShareNotifier.buildNotification(this, 0, 1));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShareService.this.stopSelf();
                }
            }, 5100L);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
