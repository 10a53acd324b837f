/*
 * Exercises the receiver's hotspot layer under Robolectric. It covers HotspotManager opening and
 * closing a hotspot, the QR text carrying the hotspot's details, the encoded string advertised as
 * a Bluetooth name, and HotspotClosingWaiter. Each test starts from a fresh HotspotManager
 * singleton whose listener records started, stopped and failed events in order. Each test idles
 * the main looper after calls whose results arrive there. The parse helpers are also fed malformed
 * input, and each such input must give null.
 */
package app.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.torvonex.barcode.BarcodeFormat;
import com.torvonex.barcode.BarcodeReader;
import com.torvonex.barcode.BarcodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.ui.AppContext;
import e.d.u.a.files.WifiCipherType;

/**
 * The receiver's hotspot layer: the hotspot opened and closed, its QR code, its advertised info.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotTest {
    /**
     * Listener events in arrival order: "started", "stopped", or "failed" followed by the error
     * code.
     */
    final List<String> events = new ArrayList<>();
    HotspotManager manager;

    @Before
    public void openManager() {
        // Clearing the singleton gives each test a manager free of earlier state and listeners.
        HotspotManager.instance = null;
        manager = HotspotManager.getInstance();
        manager.addListener(new HotspotManager.HotspotListener() {
            @Override
            public void onStarted2() {
                events.add("started");
            }

            @Override
            public void onStopped2() {
                events.add("stopped");
            }

            @Override
            public void onFailed2(int errorCode) {
                events.add("failed " + errorCode);
            }
        });
    }

    void openHotspot() {
        manager.openHotspot();
        // Start callbacks arrive on the main looper, so they must run before the test reads any
        // state.
        ShadowLooper.idleMainLooper();
    }

    static String wifiAddress() {
        WifiManager wifi = (WifiManager) AppContext.context.getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wifi.getConnectionInfo().getIpAddress());
    }

    @Test
    public void opensAndClosesTheHotspot() {
        openHotspot();
        assertEquals(List.of("started"), events);
        assertTrue(manager.isRunning());
        assertTrue(manager.getSsid().startsWith("AndroidShare"));
        // At least 8 characters, the minimum length of a WPA2 passphrase.
        assertTrue(manager.getPassword().length() >= 8);
        assertEquals("127.0.0.1", wifiAddress());

        manager.closeHotspot();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("started", "stopped"), events);
        assertFalse(manager.isRunning());
        // The manager must not be left blocked once the close has completed.
        assertFalse(manager.blocked);
    }

    /** The text of a QR code picture, read by BarcodeReader from the camera's luminance plane of it. */
    public static String readQrCode(Bitmap qr) {
        // One byte per pixel, row by row at index y * width + x, which is the luminance-plane
        // layout the reader takes.
        byte[] frame = new byte[qr.getWidth() * qr.getHeight()];
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // The QR picture is black and white, so the red channel alone gives the luminance.
                // The cast keeps the low 8 bits, so 255 becomes -1.
                frame[y * qr.getWidth() + x] = (byte) Color.red(qr.getPixel(x, y));
            }
        }
        return new BarcodeReader(BarcodeFormat.QR_CODE).readBarcode(frame, qr.getWidth(), qr.getHeight()).getText();
    }

    @Test
    public void qrCodeDecodesToTheHotspot() {
        openHotspot();
        // the QR text that the waiting screen shows: name#password#address#port#type
        String content = manager.getSsid() + "#" + manager.getPassword() + "#" + wifiAddress() + "#19121#"
                + WifiCipherType.WIFICIPHER_WPA2.ordinal();
        BarcodeWriter writer = new BarcodeWriter(BarcodeFormat.QR_CODE);
        Bitmap qr = writer.writeBarcode(content, 300, 300);
        writer.release();

        // Round trip: the text read back from the picture must parse to the same name, password,
        // address and port.
        HotspotUtils.HotspotInfo info = HotspotUtils.parseHotspotInfo(readQrCode(qr));
        assertEquals(manager.getSsid(), info.host);
        assertEquals(manager.getPassword(), info.password);
        assertEquals("127.0.0.1", info.ip);
        assertEquals(19121, info.port);
    }

    @Test
    public void advertisedInfoReachesAScanNearby() {
        openHotspot();
        // Bluetooth on, as the permission screen leaves it
        BluetoothAdapter.getDefaultAdapter().enable();
        String ssid = manager.getSsid();
        String encoded = HotspotUtils.encodeHotspotInfo(ssid, manager.getPassword(), wifiAddress(), 19121,
                WifiCipherType.WIFICIPHER_WPA2.ordinal());
        // The test expects start, with Bluetooth on, to advertise the encoded info so that a
        // nearby scan finds it as a device name.
        new ShareConnector(AppContext.context).start(encoded, false);

        final List<String> heard = new ArrayList<>();
        // Registered before discovery starts, so every ACTION_FOUND broadcast is recorded by its
        // device name.
        AppContext.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra(BluetoothDevice.EXTRA_NAME));
            }
        }, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        BluetoothAdapter.getDefaultAdapter().startDiscovery();
        ShadowLooper.idleMainLooper();

        // The encoded string must come back unchanged as the name of a found device.
        assertTrue(heard.contains(encoded));
        HotspotUtils.HotspotInfo info = HotspotUtils.parseEncodedHotspotInfo(encoded);
        assertTrue(info.matchesHost(ssid));
        assertEquals(manager.getPassword(), info.password);
        assertEquals("127.0.0.1", info.ip);
        assertEquals(19121, info.port);
        assertEquals(WifiCipherType.WIFICIPHER_WPA2.ordinal(), info.securityType);
    }

    @Test
    public void closingWaiterReportsTheHotspotClosed() {
        // One status per waiter; each of the three cases below must report true.
        final List<Boolean> closed = new ArrayList<>();
        HotspotClosingWaiter.ClosingCallback callback = new HotspotClosingWaiter.ClosingCallback() {
            @Override
            public void onClosed(boolean status) {
                closed.add(status);
            }
        };
        // none open: closed at once
        new HotspotClosingWaiter(callback);
        // The looper is idled after each waiter, so each case finishes before the next one starts
        // and the reports arrive in order.
        ShadowLooper.idleMainLooper();
        // one open: the waiter closes it and reports when it is off
        openHotspot();
        new HotspotClosingWaiter(callback);
        ShadowLooper.idleMainLooper();
        // one closing already: the waiter waits for it to be off
        openHotspot();
        manager.closeHotspot();
        new HotspotClosingWaiter(callback);
        ShadowLooper.idleMainLooper();
        // Three true values, one per waiter, and the hotspot ends off even though it was opened
        // twice.
        assertEquals(List.of(true, true, true), closed);
        assertFalse(manager.isRunning());
    }

    @Test
    public void hotspotRefusedAndBluetoothOff() {
        // the system refuses the hotspot: the listeners hear the error
        new HotspotManager.HotspotStateCallback(manager).onFailed(WifiManager.LocalOnlyHotspotCallback.ERROR_INCOMPATIBLE_MODE);
        ShadowLooper.idleMainLooper();
        // The failure reaches the listeners with its code, and no started event comes before it.
        assertEquals(List.of("failed " + WifiManager.LocalOnlyHotspotCallback.ERROR_INCOMPATIBLE_MODE), events);
        assertFalse(manager.isRunning());

        // Bluetooth off: the info is advertised once it comes on
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Started while Bluetooth is off, so the adapter name cannot be set yet.
        new ShareConnector(AppContext.context).start("fwAAAbFK4abcdpassword", false);
        assertFalse(adapter.isEnabled());
        adapter.enable();
        // Turning the adapter on lets the connector apply the pending name.
        ShadowLooper.idleMainLooper();
        assertEquals("fwAAAbFK4abcdpassword", adapter.getName());
    }

    @Test
    public void badHotspotStringsAreRefused() {
        // Each malformed input must parse to null rather than throw.
        assertNull(HotspotUtils.parseEncodedHotspotInfo("AQIDBAUG4"));
        assertNull(HotspotUtils.parseEncodedHotspotInfo("!!!!!!!!4abcdpassword"));
        // port 0 and a type of two digits
        assertNull(HotspotUtils.parseEncodedHotspotInfo("fwAAAQAA4abcdpassword"));
        // Four fields instead of five: the type is missing.
        assertNull(HotspotUtils.parseHotspotInfo("AndroidShare_1234#password#127.0.0.1#19121"));
        // Five fields, but the port is not a number.
        assertNull(HotspotUtils.parseHotspotInfo("AndroidShare_1234#password#127.0.0.1#port#4"));
    }
}
