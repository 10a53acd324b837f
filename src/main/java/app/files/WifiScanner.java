/*
 * Drives repeated Wi-Fi scans on the Looper of the thread that creates it. run starts the first
 * scan; scheduleScan enforces a minimum gap between scans and retries when a scan is refused.
 * WifiScanReceiver calls scheduleScan after each result, which keeps the scan loop going.
 */
package app.files;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

public class WifiScanner implements Runnable {
    public final WifiManager wifiManager;
    /**
     * Bound to the constructing thread's Looper, which must exist. Every retry posts here, and
     * removeCallbacksAndMessages(null) clears any earlier retry so at most one stays queued.
     */
    public final Handler handler;
    public Context context;
    public ScanListener listener;
    public BroadcastReceiver receiver;
    public IntentFilter filter;
    /**
     * elapsedRealtime of the last scan that startScan accepted; it is 0 until the first one.
     */
    public long lastScanTime;


    public interface ScanListener {
    }

    public WifiScanner(Context context, ScanListener listener) {
        this.context = context;
        handler = new Handler();
        this.listener = listener;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
    }

    public final void scheduleScan() {
        handler.removeCallbacksAndMessages(null);

        /* 如果不能立即扫描则得等待并重试 */
        int interval = Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? 2000 : 10000;
        if (SystemClock.elapsedRealtime() - lastScanTime < interval) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleScan();
                }
            }, 1000);
            return;
        }

        boolean start = wifiManager.startScan();
        Log.d("WifiReceiverScanner", "start:" +start);
        // A refused scan is retried after 3 s without updating lastScanTime.
        if (!start) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleScan();
                }
            }, 3000);
        } else {
            lastScanTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void run() {

        // Before P the first scan goes through the throttle. From P on it calls startScan
        // directly, so the first scan ignores the gap.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            scheduleScan();
            return;
        }
        boolean start = wifiManager.startScan();
        Log.d("WifiReceiverScanner", "start:1 " +start);
        if (!start){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleScan();
                }
            }, 3000);
        } else {
            lastScanTime = SystemClock.elapsedRealtime();
        }

    }
}
