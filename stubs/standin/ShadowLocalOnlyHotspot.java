// Stand-in for the Wi-Fi hotspot (a device): Robolectric's ShadowWifiManager plus what it lacks.
// startLocalOnlyHotspot opens a local-only hotspot named as Android names one ("AndroidShare_"
// and four digits) with a random password, reports it to the callback and in a
// WIFI_AP_STATE_CHANGED broadcast, and gives this machine's address 127.0.0.1 as the Wi-Fi
// address (getConnectionInfo().getIpAddress()). Closing the reservation stops it and broadcasts
// the disabled state. A Wi-Fi scan on this machine sees the hotspot that is open (getScanResults,
// with SCAN_RESULTS_AVAILABLE after startScan), and enabling a configured network joins it only
// when it is that open hotspot with its password: the connection then names that network, with
// 127.0.0.1 as the address; with another password the join fails and the connection stays as it
// was. Registered in src/test/resources/robolectric.properties (shadows=).
package standin;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Implements(WifiManager.class)
public class ShadowLocalOnlyHotspot extends ShadowWifiManager {
    @RealObject WifiManager realManager;
    int apState = WifiManager.WIFI_AP_STATE_DISABLED;
    SoftApConfiguration openHotspot;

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
        openHotspot = config;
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
    protected List<ScanResult> getScanResults() {
        List<ScanResult> results = new ArrayList<>();
        if (super.getScanResults() != null) {
            results.addAll(super.getScanResults());
        }
        if (apState == WifiManager.WIFI_AP_STATE_ENABLED && openHotspot != null) {
            results.add(ShadowScanResult.newInstance(openHotspot.getSsid(), "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2437));
        }
        return results;
    }

    @Implementation
    protected boolean startScan() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        return true;
    }

    @Implementation
    protected boolean enableNetwork(int netId, boolean attemptConnect) {
        super.enableNetwork(netId, attemptConnect);
        for (WifiConfiguration config : getConfiguredNetworks()) {
            if (config.networkId == netId && apState == WifiManager.WIFI_AP_STATE_ENABLED
                    && ("\"" + openHotspot.getSsid() + "\"").equals(config.SSID)
                    && ("\"" + openHotspot.getPassphrase() + "\"").equals(config.preSharedKey)) {
                WifiInfo info = ShadowWifiInfo.newInstance();
                ShadowWifiInfo shadowInfo = Shadow.extract(info);
                shadowInfo.setSSID(openHotspot.getSsid());
                shadowInfo.setBSSID("02:00:00:00:00:01");
                shadowInfo.setNetworkId(netId);
                shadowInfo.setInetAddress(InetAddress.getLoopbackAddress());
                setConnectionInfo(info);
                return true;
            }
        }
        return false;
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
