/*
 * Handles Wi-Fi scan-results broadcasts. Each result is merged into the ConnectSession's
 * scanResultMap, and the session's listeners are notified when a new network appears. The scanner
 * is then asked to schedule the next scan, so scanning keeps going. The scanner's listener must be
 * a ConnectSession, or the cast throws.
 */
package app.files;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;

import app.hotspot.ConnectSession;

import java.util.List;

public class WifiScanReceiver extends BroadcastReceiver {
    public final WifiScanner scanner;

    public WifiScanReceiver(WifiScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            List<ScanResult> results = scanner.wifiManager.getScanResults();
            Log.v("WifiReceiverScanner", "scan get count: " + results.size());
            ConnectSession session = (ConnectSession) scanner.listener;
            // 以 BSSID+SSID 去重，出现新条目时记为有变化
            boolean found = false;
            for (ScanResult result : results) {
                // The key is the BSSID followed by the SSID. A repeat key replaces the stored
                // entry with the newest result, and this loop never removes networks that have
                // vanished.
                String key = result.BSSID + result.SSID;
                ConnectSession.ScanEntry previous = session.scanResultMap.get(key);
                session.scanResultMap.put(key, new ConnectSession.ScanEntry(result, null));
                if (previous == null) {
                    found = true;
                }
            }

            Log.e("SendingContext", "onWifiScanned: count: "+ results.size()+" " +found);
            // Only a key not seen before triggers listeners. Pending messages on the session
            // handler are cleared first, and then each listener gets the full list from
            // getScanResults.
            if (found) {
                session.handler.removeCallbacksAndMessages(null);
                List<ScanResult> scanResults = session.getScanResults();
                for (ConnectSession.MessageListener listener : session.getListeners()) {
                    listener.onScanResults(scanResults);
                }
            }
            // The next scan is scheduled even when nothing changed.
            scanner.scheduleScan();
        }
    }
}
