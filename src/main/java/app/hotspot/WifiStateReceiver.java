/*
 * Binds a WifiApStateReceiver to a HotspotManager, which registers it for access point state
 * broadcasts.
 */
package app.hotspot;

import app.receiver.WifiApStateReceiver;

public class WifiStateReceiver extends WifiApStateReceiver {

    public final HotspotManager manager;

    public WifiStateReceiver(HotspotManager manager) {
        super();
        this.manager = manager;
    }

}
