/*
 * Runnable that, when run, reports a hotspot failure with code -1 for the held HotspotManager
 * through the static HotspotManager.onHotspotFailed.
 */
package app.hotspot;

public class HotspotRefreshTask implements Runnable {
    public final HotspotManager manager;

    public HotspotRefreshTask(HotspotManager hotspotMgr) {
        this.manager = hotspotMgr;
    }

    @Override
    public void run() {
        HotspotManager.onHotspotFailed(this.manager, -1);
    }
}
