/*
 * Subclasses register for WifiManager.WIFI_STATE_CHANGED_ACTION and get a callback only for the
 * two settled states.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Turns Wi-Fi's WIFI_STATE_CHANGED broadcasts into onWifiEnabled and onWifiDisabled.
 */
public abstract class WifiStateReceiverBase extends BroadcastReceiver {

    public abstract void onWifiEnabled();

    public abstract void onWifiDisabled();

    @Override
    public void onReceive(Context context, Intent intent) {
        // ENABLING, DISABLING and the UNKNOWN default for a missing extra match neither branch and
        // are ignored.
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            onWifiEnabled();
        } else if (state == WifiManager.WIFI_STATE_DISABLED) {
            onWifiDisabled();
        }
    }
}
