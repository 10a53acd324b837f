package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.hotspot.CancelClickListener;
import app.hotspot.ConfirmClickListener;
import app.hotspot.HotspotCallback;
import app.res.Strings;
import app.res.ViewIds;
import app.ui.AppContext;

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

    // Navigation between the home screen and the transfer screens

    /**
     * Adds the fragment over the screen in the container, under the tag, on the back stack.
     */
    public static void showFragment(Activity activity, String tag, int containerId, Fragment fragment) {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        manager.beginTransaction().add(containerId, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    /**
     * Takes the screen on top of the back stack away.
     */
    public static void popBackStack(Activity activity) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Leaves the transfer screens: every screen on the back stack goes, back to the home screen.
     */
    public static void exitTransfer(Activity activity) {
        if (activity instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    /**
     * Ends a finished or stopped transfer: back to the home screen.
     */
    public static void stopTransfer(Activity activity) {
        exitTransfer(activity);
    }

    /**
     * Puts the fragment in the container in place of the screens there, on the back stack.
     */
    public static void replaceFragment(Activity activity, String tag, int containerId, Fragment fragment) {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        manager.beginTransaction().replace(containerId, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    public static void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    public static void showMessage(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(String text) {
        showMessage(AppContext.context, text);
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    // Sending: from the receiver's choice to the transfer screen

    public static void removeFragment(Activity activity, Fragment fragment) {
        if (activity != null && fragment.isAdded()) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static void removeFragment(Activity activity, String tag) {
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            removeFragment(activity, fragment);
        }
    }

    /**
     * Leaves the connect screens: back to the home screen.
     */
    public static void closeActivity(Activity activity) {
        exitTransfer(activity);
    }

    /**
     * Asks whether to leave the send: confirm or cancel goes to the callback.
     */
    public static void showExitDialog(Activity activity, HotspotCallback callback) {
        View view = View.inflate(activity, app.res.LayoutIds.dialog_cover_custom_layout, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        view.findViewById(ViewIds.ok_btn).setOnClickListener(new ConfirmClickListener(callback, dialog));
        view.findViewById(ViewIds.cancel_btn).setOnClickListener(new CancelClickListener(callback, dialog));
        dialog.show();
    }

    public static void showHotspotDialog(Activity activity, HotspotCallback callback) {
        showExitDialog(activity, callback);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
