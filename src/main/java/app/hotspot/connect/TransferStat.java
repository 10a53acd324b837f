/*
 * One file's speed sample: the speed in bytes per second, plus the time and offset of the last
 * sample.
 */
package app.hotspot.connect;

public class TransferStat {
    public volatile long speed;
    public long lastTime;
    public long bytesDone;
}
