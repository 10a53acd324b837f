/*
 * Keeps one TransferStat per file id, turns reported offsets into bytes-per-second figures and
 * sums them across files.
 */
package app.hotspot.connect;

import android.os.SystemClock;
import android.util.SparseArray;

public class SpeedTracker {

    public SparseArray<TransferStat> records = new SparseArray<>();

    public void updateSpeed(int id, long offset) {
        TransferStat stat = records.get(id);
        if (stat == null)
            return;
        long now = SystemClock.elapsedRealtime();
        long delta = now - stat.lastTime;

        // Recomputes only when more than 2 s have passed since the last sample and otherwise keeps
        // the old speed; 3,000,000 new bytes over 2,500 ms give 1,200,000 bytes/s. Unknown ids are
        // ignored.
        if (delta > 2 * 1000) {
            stat.lastTime = now;
            stat.speed = (offset - stat.bytesDone) * 1000 / delta;
            stat.bytesDone = offset;
        }
    }

    public long getTotalSpeed() {
        long total = 0;
        for (int i = 0; i < records.size(); i++) {
            TransferStat stat = records.valueAt(i);
            total += stat.speed;
        }
        return total;
    }
}
