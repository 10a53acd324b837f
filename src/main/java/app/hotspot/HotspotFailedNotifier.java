/*
 * Runnable posted on HotspotManager's handler when a start fails. It clears starting, leaves
 * running as it is, and passes the error code to onFailed2 on a snapshot of the listeners. The
 * code is -2 for the manager's own timeout or start exception, otherwise the value the system
 * callback reported.
 */
package app.hotspot;

import java.util.ArrayList;
import java.util.Iterator;

public class HotspotFailedNotifier implements Runnable {
    public final HotspotManager manager;
    public final int errorCode;

    public HotspotFailedNotifier(final HotspotManager manager, final int errCode) {
        this.manager = manager;
        this.errorCode = errCode;
    }

    @Override
    public void run() {
        this.manager.starting = false;
        ArrayList<HotspotManager.HotspotListener> listeners = (ArrayList) this.manager.getListeners();
        Iterator<HotspotManager.HotspotListener> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            HotspotManager.HotspotListener listener = iterator.next();
            listener.onFailed2(this.errorCode);
        }

    }
}
