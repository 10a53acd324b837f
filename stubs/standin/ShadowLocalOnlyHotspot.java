// Stand-in for the Wi-Fi hotspot (a device): Robolectric's ShadowWifiManager plus what it lacks.
// startLocalOnlyHotspot opens a local-only hotspot named as Android names one ("AndroidShare_"
// and four digits) with a random password, reports it to the callback and in a
// WIFI_AP_STATE_CHANGED broadcast, and gives this machine's address 127.0.0.1 as the Wi-Fi
// address (getConnectionInfo().getIpAddress()). Closing the reservation stops it and broadcasts
// the disabled state. Registered in src/test/resources/robolectric.properties (shadows=).
package standin;

import android.content.Intent;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.util.Random;

@Implements(WifiManager.class)
public class ShadowLocalOnlyHotspot extends ShadowWifiManager {
    @RealObject WifiManager realManager;
    int apState = WifiManager.WIFI_AP_STATE_DISABLED;

    @Implementation
    protected void startLocalOnlyHotspot(final WifiManager.LocalOnlyHotspotCallback callback, Handler handler) {
        Random random = new Random();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
        }
        SoftApConfiguration config = new SoftApConfiguration.Builder()
                .setSsid("AndroidShare_" + (1000 + random.nextInt(9000)))
                .setPassphrase(password.toString(), SoftApConfiguration.SECURITY_TYPE_WPA2_PSK)
                .build();
        final WifiManager.LocalOnlyHotspotReservation reservation = realManager.new LocalOnlyHotspotReservation(config);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ((ShadowWifiInfo) Shadow.extract(info)).setInetAddress(InetAddress.getLoopbackAddress());
        setConnectionInfo(info);
        setApState(WifiManager.WIFI_AP_STATE_ENABLED);
        new Handler(handler == null ? Looper.getMainLooper() : handler.getLooper()).post(() -> callback.onStarted(reservation));
    }

    @Implementation
    protected void stopLocalOnlyHotspot() {
        setApState(WifiManager.WIFI_AP_STATE_DISABLED);
    }

    @Implementation
    protected void cancelLocalOnlyHotspotRequest() {
        setApState(WifiManager.WIFI_AP_STATE_DISABLED);
    }

    @Implementation
    protected int getWifiApState() {
        return apState;
    }

    @Implementation
    protected boolean isWifiApEnabled() {
        return apState == WifiManager.WIFI_AP_STATE_ENABLED;
    }

    void setApState(int state) {
        if (state == apState) {
            return;
        }
        apState = state;
        Intent intent = new Intent(WifiManager.WIFI_AP_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_WIFI_AP_STATE, state);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
