/*
 * Sums every Long value stored in counts. An empty array gives a total of 0.
 */
package app.hotspot.connect;

import android.util.SparseArray;

public class TrafficCounter {
    public SparseArray<Long> counts = new SparseArray<>();

    public long total() {
        long total = 0;
        for (int i = 0; i < counts.size(); i++) {
            Long v = counts.valueAt(i);
            total += v;
        }
        return total;
    }
}
