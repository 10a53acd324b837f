/*
 * Runs when a received file starts or resumes, unless it is cancelled. It sets a speed baseline,
 * resets the in-flight count, sets the task's status to 1 and tells listeners the size and the
 * starting offset.
 */
package app.hotspot.connect;

import android.os.SystemClock;

import com.torvonex.videoplayer.mxtransfer.core.next.FileReceiver;

public class ReceiveStartTask2 implements Runnable {

    public final FileReceiver receiver;
    public final int fileId;
    public final long offset;
    public final long size;

    public ReceiveStartTask2(FileReceiver receiver, int id, long offset, long size) {
        this.receiver = receiver;
        this.fileId = id;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public void run() {
        if (receiver.isCancelled(fileId))
            return;

        SpeedTracker speedTracker = receiver.speedTracker;
        TransferStat stat = new TransferStat();
        // The baseline is the resume offset, so the first sample counts only new bytes. Starting
        // at 1000, an offset of 6000 after 2500 ms gives (6000 - 1000) * 1000 / 2500 = 2000
        // bytes/s.
        stat.bytesDone = offset;
        stat.lastTime = SystemClock.elapsedRealtime();
        speedTracker.records.put(fileId, stat);
        // Stays 0 until the first progress report stores the real offset.
        receiver.offsetTracker.counts.put(fileId, 0L);

        receiver.findTask(fileId).status = 1;

        for (FileReceiver.FileEventListener listener : FileReceiver.snapshotListeners(receiver)) {
            listener.onFileReceiving(fileId, size, offset);
        }
    }
}
