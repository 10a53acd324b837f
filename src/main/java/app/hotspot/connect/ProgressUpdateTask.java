/*
 * Applies one receiver-side progress report unless the file is cancelled. The offset goes to the
 * speed tracker, the in-flight offset counter and the file's task. Each listener then gets the
 * file's progress followed by the overall total.
 */
package app.hotspot.connect;

import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;

public class ProgressUpdateTask implements Runnable {

    public final FileReceiver receiver;
    public final int fileId;
    public final long offset;
    public final long size;

    public ProgressUpdateTask(FileReceiver receiver, int fileId, long offset, long size) {
        this.receiver = receiver;
        this.fileId = fileId;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public void run() {
        if (receiver.isCancelled(fileId))
            return;

        // updateSpeed changes the stored speed only when more than 2 s have passed since its last
        // sample.
        receiver.speedTracker.updateSpeed(fileId, offset);
        receiver.offsetTracker.counts.put(fileId, offset);

        // Both totals are computed before the loop, so every listener receives the same figures.
        long totalSpeed = receiver.speedTracker.getTotalSpeed();
        long totalProgress = receiver.offsetTracker.total();

        receiver.findTask(fileId).receivedBytes = offset;

        for (FileReceiver.FileEventListener listener : FileReceiver.snapshotListeners(receiver)) {
            listener.onFileProgress(fileId, size, offset);
            // Total progress is finished files' bytesDone plus the in-flight offsets from
            // offsetTracker, sent to each listener after its per-file event.
            listener.onTotalProgress(receiver.bytesTotal, receiver.bytesDone + totalProgress, totalSpeed);
        }
    }
}
