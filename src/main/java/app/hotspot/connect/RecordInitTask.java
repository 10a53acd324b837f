/*
 * Sender-side setup for one file's speed tracking: stores a baseline at the given offset and the
 * current time, and sets the file's in-flight count to 0. Unlike the other tasks here, it runs
 * without a cancellation check.
 */
package app.hotspot.connect;

import android.os.SystemClock;

public class RecordInitTask implements Runnable {

    public final SenderManager manager;
    public final int fileId;
    public final long offset;

    public RecordInitTask(SenderManager manager, int id, long offset) {
        this.manager = manager;
        this.fileId = id;
        this.offset = offset;
    }

    @Override
    public void run() {
        SpeedTracker tracker = manager.speedTracker;
        TransferStat stat = new TransferStat();
        stat.bytesDone = offset;
        stat.lastTime = SystemClock.elapsedRealtime();
        tracker.records.put(fileId, stat);
        manager.offsetTracker.counts.put(fileId, 0L);
    }
}
