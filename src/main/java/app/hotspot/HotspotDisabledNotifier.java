/*
 * Runnable posted on HotspotManager's handler when the hotspot goes down. It clears the starting
 * and running flags, then calls onStopped2 on each listener. It iterates a copy from getListeners,
 * so a listener may unregister itself inside the callback, as HotspotClosingWaiter does.
 */
package app.hotspot;

import java.util.ArrayList;
import java.util.Iterator;

public class HotspotDisabledNotifier implements Runnable {
    public final HotspotManager manager;

    public HotspotDisabledNotifier(HotspotManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.running = false;
        manager.starting = false;
        ArrayList<HotspotManager.HotspotListener> listeners = (ArrayList) manager.getListeners();
        Iterator<HotspotManager.HotspotListener> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            HotspotManager.HotspotListener listener = iterator.next();
            listener.onStopped2();
        }

    }
}
