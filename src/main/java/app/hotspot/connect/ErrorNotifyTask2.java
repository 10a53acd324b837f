package app.hotspot.connect;

import java.util.ArrayList;

public class ErrorNotifyTask2 implements Runnable {
    public final Throwable error;
    public final HotspotConnector session;

    public ErrorNotifyTask2(HotspotConnector connectSession, Throwable th) {
        this.session = connectSession;
        this.error = th;
    }

    @Override
    public void run() {
        // Iterates a copy, so a listener may add or remove listeners inside onTimeout without a
        // concurrent-modification failure.
        for (HotspotConnector.ConnectListener connectListener : new ArrayList<HotspotConnector.ConnectListener>(this.session.listeners)) {
            connectListener.onTimeout(this.error);
        }
    }
}
