/*
 * Lazily created, process-wide holder that pairs a HotspotSearchManager and a ConnectSession built
 * from AppContext.context. getInstance uses double-checked locking on the volatile instance,
 * locking on HotspotManager.class. The first call must come from a thread with a Looper, because
 * the search manager creates a Handler.
 */
package app.hotspot;

import android.content.Context;

import app.ui.AppContext;

public class HotspotSession {
    public Context context;

    public HotspotSearchManager searchManager;

    public ConnectSession store;
    public static volatile HotspotSession instance;

    public static HotspotSession getInstance() {
        if (instance == null) {
            synchronized (HotspotManager.class) {
                if (instance == null) {
                    instance = new HotspotSession(AppContext.context);
                }
            }
        }
        return instance;
    }


    public HotspotSession(Context context) {
        this.context = context;
        searchManager = new HotspotSearchManager(context);
        store = new ConnectSession(context);
    }
}
