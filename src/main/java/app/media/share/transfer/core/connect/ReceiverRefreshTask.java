package app.media.share.transfer.core.connect;

import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;

/**
 * After files were skipped, tells the receiver's listeners the new total progress.
 */
public class ReceiverRefreshTask implements Runnable {
    public final FileReceiver receiver;

    public ReceiverRefreshTask(FileReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        for (FileReceiver.FileEventListener listener : FileReceiver.snapshotListeners(receiver)) {
            listener.onTotalProgress(receiver.bytesDone, receiver.bytesTotal, 0);
        }
    }
}
