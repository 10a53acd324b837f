package app.hotspot;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import app.ui.AppContext;

/**
 * Checks on the main thread whether the device's Wi-Fi service is there, which the hotspot needs,
 * and hands the answer to the callback unless cancelled first.
 */
public class IpCheckTask implements Runnable {

    public interface IpCheckCallback {
        void onResult(boolean enabled);
    }

    public final IpCheckCallback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public IpCheckTask(IpCheckCallback callback) {
        this.callback = callback;
        handler.post(this);
    }

    @Override
    public void run() {
        WifiManager wifiManager = (WifiManager) AppContext.context.getSystemService(Context.WIFI_SERVICE);
        callback.onResult(wifiManager != null);
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }
}
