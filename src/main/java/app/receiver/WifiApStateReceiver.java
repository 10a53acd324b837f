/*
 * Broadcast receiver that turns Wi-Fi access point state broadcasts into HotspotManager callbacks
 * for the manager held by the concrete WifiStateReceiver. The enabled state triggers
 * onHotspotEnabled only below Android O, and the disabled state triggers onHotspotDisabled on
 * every version. A missing extra reads as 0 and is ignored.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.hotspot.HotspotManager;
import app.hotspot.WifiStateReceiver;

public abstract class WifiApStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if(!action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
            return;
        }

        // % 10 maps both the old (1, 3) and the newer (11, 13) state values to a single digit
        int wifiApState = intent.getIntExtra("wifi_state", 0) % 10;

        // On Android O and later, the enabled state from this broadcast is ignored; only the
        // disabled state is forwarded there.
        if(3 == wifiApState) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                HotspotManager.onHotspotEnabled(((WifiStateReceiver)this).manager);
            }
        } else if(1 == wifiApState) {
            Log.e("HotspotReceiver", "onHotspotDisEnabled receiver");
            HotspotManager.onHotspotDisabled(((WifiStateReceiver)this).manager);
        }

    }
}
