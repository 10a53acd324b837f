/*
 * Runnable that hands an error to each ConnectListener of a HotspotConnector through onTimeout. It
 * iterates a copy of the listener list, so listeners may unregister during the callback.
 */
package app.hotspot.connect;

import java.util.ArrayList;

public class ErrorNotifyTask2 implements Runnable {
    public final Throwable error;
    public final HotspotConnector connector;

    public ErrorNotifyTask2(HotspotConnector connector, Throwable error) {
        this.connector = connector;
        this.error = error;
    }

    @Override
    public void run() {
        for (HotspotConnector.ConnectListener connectListener : new ArrayList<HotspotConnector.ConnectListener>(this.connector.listeners)) {
            connectListener.onTimeout(this.error);
        }
    }
}
