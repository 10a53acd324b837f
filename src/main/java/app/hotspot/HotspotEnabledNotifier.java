/*
 * Runnable posted on HotspotManager's handler when the hotspot comes up. It sets running only if a
 * start was in progress, so an access point the manager did not request is not counted as its own.
 * It then clears starting and calls onStarted2 on a snapshot of the listeners.
 */
package app.hotspot;

import java.util.ArrayList;
import java.util.Iterator;

public class HotspotEnabledNotifier implements Runnable {
    public final HotspotManager manager;

    public HotspotEnabledNotifier(final HotspotManager această) {
        this.manager = această;
    }

    @Override
    public void run() {
        if (this.manager.starting) {
            manager.running = true;
        }
        manager.starting = false;
        ArrayList<HotspotManager.HotspotListener> listeners = (ArrayList) this.manager.getListeners();
        Iterator<HotspotManager.HotspotListener> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            HotspotManager.HotspotListener listener = iterator.next();
            listener.onStarted2();
        }

    }
}
