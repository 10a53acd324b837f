package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.net.wifi.WifiConfiguration;
import android.widget.Toast;

import e.d.u.a.files.WifiCipherType;


import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okio.BufferedSource;

/**
 * The app's shared static helpers, grouped by theme.
 */
public class TransferUtils {

    // Protocol frames: the "mx" header and the keyed digest of VERIFIED frames

    /**
     * Reads the two header bytes of a frame; true when they are 'm' 'x'.
     */
    public static boolean checkHeader(BufferedSource source) throws java.io.IOException {
        return source.readByte() == 'm' && source.readByte() == 'x';
    }

    /**
     * The check value a VERIFIED frame carries: HMAC-SHA256 of the packed message under the key.
     */
    public static byte[] keyedDigest(byte[] data, byte[] key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    // This device and its network address

    /**
     * The name this device shows to its peer.
     */
    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * The address the receiver announces: a setting, 127.0.0.1 in runs and tests.
     */
    public static String hostAddress = "127.0.0.1";

    public static String getHostAddress() {
        return hostAddress;
    }

    // Receive folder settings

    public static final String PREFS = "transpot_share_pref";

    /**
     * The chosen receive folder, or null for the default one.
     */
    public static String getSavePath(Context context) {
        return prefs(context).getString("save_path", null);
    }

    /**
     * The document tree granted for a receive folder on a removable card, or null.
     */
    public static Uri getTreeUri(Context context) {
        String uri = prefs(context).getString("tree_uri", null);
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // Threads, streams and messages

    /**
     * Sleeps; true when interrupted.
     */
    public static boolean sleep(long millis) {
        try {
            Thread.sleep(millis);
            return false;
        } catch (InterruptedException e) {
            return true;
        }
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    // Joining a receiver's hotspot

    /**
     * The network configuration for a hotspot's name, password and cipher.
     */
    public static WifiConfiguration createWifiConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_NOPASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == WifiCipherType.WIFICIPHER_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /**
     * The advertised hotspot text in its other encoding is not decoded here (no decoder of the
     * app's own encoded strings is written); callers take the exception as "not this format" and
     * read the encoded form (HotspotUtils.parseEncodedHotspotInfo) instead.
     */
    public static String decode(String text) {
        throw new UnsupportedOperationException("hotspot text encoding");
    }

    public static String decodeText(String text) {
        return decode(text);
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    // Permissions

    public static boolean hasCameraPermission(Context context) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    // Sizes

    /**
     * Parses a size such as "12KB", "1.5 MB", "2G" or "300" (bytes) into bytes; 0 when unreadable.
     */
    public static long parseSize(String size) {
        if (TextUtils.isEmpty(size)) {
            return 0;
        }
        String s = size.trim().toUpperCase(java.util.Locale.ENGLISH);
        long unit = 1;
        if (s.endsWith("KB")) {
            unit = 1024L;
        } else if (s.endsWith("MB")) {
            unit = 1024L * 1024;
        } else if (s.endsWith("GB") || s.endsWith("G")) {
            unit = 1024L * 1024 * 1024;
        }
        String number = s.replaceAll("[^0-9.]", "");
        try {
            return (long) (Double.parseDouble(number) * unit);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
