package app.media.share.transfer.net.hotspot;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * A Wi-Fi state receiver registered for a screen, until the screen releases it.
 */
public class WifiMonitor {
    public Context context;
    public BroadcastReceiver receiver;

    public void release() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
