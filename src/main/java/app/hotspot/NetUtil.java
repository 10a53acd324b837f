package app.hotspot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import app.util.TransferUtils;
import e.d.u.a.files.WifiCipherType;
import e.d.u.a.ui.TransferCallback;

/**
 * Wi-Fi state and scan-result helpers for joining a receiver's hotspot.
 */
public class NetUtil {

    /**
     * Whether the active network is a Wi-Fi one.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static void enableWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    /**
     * Switches Wi-Fi on when it is off and tells the callback whether a Wi-Fi network is
     * connected.
     */
    public static void checkConnection(Context context, TransferCallback callback) {
        callback.start();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        callback.onStateChanged(isWifiConnected(context));
    }

    /**
     * The cipher a scanned network announces in its capabilities.
     */
    public static WifiCipherType getCipherType(ScanResult result) {
        String capabilities = result.capabilities == null ? "" : result.capabilities;
        if (capabilities.contains("WPA2")) {
            return WifiCipherType.WIFICIPHER_WPA2;
        } else if (capabilities.contains("WPA")) {
            return WifiCipherType.WIFICIPHER_WPA;
        } else if (capabilities.contains("WEP")) {
            return WifiCipherType.WIFICIPHER_WEP;
        }
        return WifiCipherType.WIFICIPHER_NOPASS;
    }

    /**
     * Waits up to 10 s for Wi-Fi to be on; true when it is.
     */
    public static boolean waitForWifi(Context context) throws InterruptedException {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        for (int i = 0; i < 20 && !wifiManager.isWifiEnabled(); i++) {
            if (TransferUtils.sleep(500)) {
                throw new InterruptedException();
            }
        }
        return wifiManager.isWifiEnabled();
    }
}
