/*
 * A started service that registers listeners on the sender and receiver singletons in onCreate and
 * removes them in onDestroy. onStartCommand puts the service in the foreground with a file count
 * taken from the intent. Receiver file-list events reset that count. Sender finish or
 * connect-error events, and receiver close events, redraw the notification with the last count and
 * 1 as the last argument. A start with a null intent on Android O and later shows a zero-count
 * notification and stops the service after a delay.
 */
package com.torvonex.videoplayer.mxtransfer;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;

import java.util.List;
import java.util.Set;

import app.hotspot.connect.FileItem;
import app.hotspot.connect.SenderManager;
import app.util.TransferUtils;
import e.d.u.a.files.model.FileInfo;

import notification.ShareNotifier;

/**
 * Keeps the transfer notification's file count in step with events from the sender and the
 * receiver, and marks it stopped when the transfer ends.
 */
public class ShareService extends Service {

    /**
     * Shared by both listeners. Whichever event arrives last sets the count shown.
     */
    public int fileCount;
    /**
     * Created in onCreate; it holds only the delayed stopSelf posted by onStartCommand, which both
     * onStartCommand and onDestroy clear.
     */
    public Handler handler;

    /**
     * Only onAllFinished and onConnectError act; both redraw the notification with the current
     * fileCount and last argument 1, and every other sender callback is ignored.
     */
    public SenderManager.SenderListener statusListener =
            new SenderManager.SenderListener() {

                @Override
                public void onAllFinished() {
                    ShareNotifier.updateNotification(ShareService.this, fileCount, 1);
                }

                @Override
                public void onConnectError(Throwable error) {
                    ShareNotifier.updateNotification(ShareService.this, fileCount, 1);
                }

                @Override
                public void onError(Throwable error) {
                }

                @Override
                public void onFileSentNotify(String user, int fileId) {
                }

                @Override
                public void onFileStarted(int fileId) {
                }

                @Override
                public void onConnected() {
                }

                @Override
                public void onFileProgress(
                        int fileId, long size, long offset) {
                }

                @Override
                public void onFileFailed(int fileId, Throwable error) {
                }

                @Override
                public void onFileCompleted(int fileId) {
                }

                @Override
                public void onFilesRemoved(List<FileInfo> items) {
                }

                @Override
                public void onFileRemoved(int fileId) {
                }

                @Override
                public void onFileCancelled(int fileId) {
                }

                @Override
                public void onTotalProgress(long total, long totalSent, long speed) {
                }

                @Override
                public void onPeerNamed(String peerName) {
                }
            };

    /**
     * Only onFileListReady and onClosed act: the first sets fileCount and redraws with last
     * argument 0, the second redraws with last argument 1.
     */
    public FileReceiver.FileEventListener fileReceiverListener = new FileReceiver.FileEventListener() {

        @Override
        public void onTotalProgress(long finished, long total, long speed) {
        }

        @Override
        public void onServerStarted(int port) {
        }

        @Override
        public void onFileListReady(List<FileItem> files, Set<String> existingFiles) {
            // An empty list, as judged by TransferUtils.isEmpty, resets the count to 0 so a later
            // close event does not show a stale count.
            if (TransferUtils.isEmpty(files)) {
                fileCount = 0;
                ShareNotifier.updateNotification(ShareService.this, 0, 0);
            } else {
                // A list of 3 items sets fileCount to 3 and shows (3, 0); a later onClosed then
                // shows (3, 1).
                fileCount = files.size();
                ShareNotifier.updateNotification(ShareService.this, fileCount, 0);
            }
        }

        @Override
        public void onFileStart(int index) {
        }

        @Override
        public void onFileProgress(int index, long completed, long total) {
        }

        @Override
        public void onFileReceiving(int index, long completed, long total) {
        }

        @Override
        public void onFileFailed(int index, Throwable error) {
        }

        @Override
        public void onFileFinished(int index) {
        }

        @Override
        public void onFileSkipped(int index) {
        }

        @Override
        public void onFileDeleted(int index) {
        }

        @Override
        public void onAllFilesFinished() {
        }

        @Override
        public void onConnectionError(Throwable error) {
        }

        @Override
        public void onStatusChanged(String errorMsg) {
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onClosed() {
            ShareNotifier.updateNotification(ShareService.this, fileCount, 1);
        }

        @Override
        public void onException(Exception error) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // A no-argument Handler binds to the calling thread's looper, and Service lifecycle
        // callbacks run on the main thread.
        handler = new Handler();
        // These additions go into the singletons' shared listener collections and must be mirrored
        // by the removals in onDestroy, or the singletons keep calling this destroyed service.
        SenderManager.getInstance().listeners.add(statusListener);
        FileReceiver.getInstance().listeners.add(fileReceiverListener);
    }

    @Override
    public void onDestroy() {
        // Drops a pending delayed stopSelf so it cannot fire after the service is gone.
        handler.removeCallbacksAndMessages(null);
        SenderManager.getInstance().listeners.remove(statusListener);
        FileReceiver.getInstance().listeners.remove(fileReceiverListener);
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start cancels any stopSelf still pending from an earlier null-intent start.
        handler.removeCallbacksAndMessages(null);
        if (intent != null) {
            // A missing extra yields 0.
            fileCount = intent.getIntExtra("file_size", 0);
            startForeground(ShareNotifier.ID, ShareNotifier.buildNotification(this, fileCount, 0));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(ShareNotifier.ID, ShareNotifier.buildNotification(this, 0, 1));
            // Stops the service 5100 ms after it showed the zero-count notification with last
            // argument 1.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShareService.this.stopSelf();
                }
            }, 5100L);
        }
        // Service's default return for current target SDKs is START_STICKY, which is what allows
        // the null-intent restarts handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start the service.
        return null;
    }
}
