package app.util;

import android.content.Context;
import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import androidx.appcompat.app.AlertDialog;
import app.hotspot.CancelClickListener;
import app.hotspot.ConfirmClickListener;
import app.hotspot.HotspotCallback;
import app.res.LayoutIds;
import app.res.Strings;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.analytics.AnalyticsConstants;
import app.event.BasicEvent;
import app.report.CrashReporter;
import app.res.ViewIds;
import app.hotspot.HotspotManager;
import app.share.permission.HotspotFragment;
import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;
import app.share.permission.ReceiverWaitingFragment;
import e.d.u.a.files.WifiCipherType;
import app.ui.AppContext;
import e.d.u.a.ui.TopBarHelper;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;


import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.hotspot.FileUtils;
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

    /**
     * The bytes as lower-case hex, two characters a byte.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit(b >> 4 & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    // This device and its network address

    /**
     * The name this device shows to its peer.
     */
    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * This device's address on the Wi-Fi (the hotspot's, once it is open), or null while it has
     * none yet.
     */
    public static String getHostAddress() {
        WifiManager wifi = (WifiManager) AppContext.context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        return ip == 0 ? hotspotAddress() : (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
    }

    /**
     * The local IPv4 address of a Wi-Fi or hotspot interface that is up, such as the open
     * hotspot's, or null.
     */
    private static String hotspotAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = nif.getName();
                // The hotspot's interface, as Android names it: ap0, wlan1, swlan0 and the like.
                if (!nif.isUp() || nif.isLoopback()
                        || !(name.startsWith("ap") || name.startsWith("wlan") || name.startsWith("swlan"))) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String getHostIp() {
        return getHostAddress();
    }

    // Receive folder settings

    public static final String PREFS = "transpot_share_pref";

    /**
     * The chosen receive folder, or the default share folder when none was chosen.
     */
    public static String getSavePath(Context context) {
        return prefs(context).getString("save_path", FileUtils.getDefaultShareDirectory());
    }

    public static void setSavePath(Context context, String path) {
        prefs(context).edit().putString("save_path", path).apply();
    }

    /**
     * The SD card tree the user granted, or null.
     */
    public static Uri getSdcardUri(Context context) {
        return getTreeUri(context);
    }

    /**
     * Whether the home screen asks for the receive folder before it opens the folder chooser.
     */
    public static boolean isAskSavePathEnabled(Context context) {
        return prefs(context).getBoolean("ask_save_path", true);
    }

    public static void setAskSavePathEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("ask_save_path", enabled).apply();
    }

    /**
     * The setting bubble is not shown again ("setting_guide_show" means: still to be shown).
     */
    public static void markSettingGuideShown(Context context) {
        prefs(context).edit().putBoolean("setting_guide_show", false).apply();
    }

    /**
     * The document tree granted for a receive folder on a removable card, or null.
     */
    public static Uri getTreeUri(Context context) {
        String uri = prefs(context).getString("sdcard_uri", null);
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
     * Takes the screen on top of the back stack away; when that was the last one, the home
     * screen's top bar comes back.
     */
    public static void popBackStack(Activity activity) {
        if (activity instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (manager.getBackStackEntryCount() == 1) {
                showHomeTopBar(activity);
            }
            manager.popBackStack();
        }
    }

    /**
     * The home screen's top bar, with its setting button as ActionActivity.onResume shows it.
     */
    private static void showHomeTopBar(Activity activity) {
        TopBarHelper.showBackTopBar(activity);
        if (activity instanceof ActionActivity) {
            ((ActionActivity) activity).settingGuide.showSettingButton();
        }
    }

    /**
     * Leaves the transfer screens: every screen on the back stack goes, back to the home screen
     * and its top bar.
     */
    public static void exitTransfer(Activity activity) {
        if (activity instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (manager.getBackStackEntryCount() > 0) {
                showHomeTopBar(activity);
                manager.popBackStack(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    /**
     * Ends a finished or stopped transfer: back to the home screen, with the server, the hotspot
     * and the sender closed.
     */
    public static void stopTransfer(Activity activity) {
        exitTransfer(activity);
        if (activity instanceof ActionActivity) {
            ((ActionActivity) activity).resetTransferState();
        }
    }

    /**
     * Puts the fragment in the container in place of the screens there, on the back stack.
     */
    public static void replaceFragment(Activity activity, String tag, int containerId, Fragment fragment) {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        manager.beginTransaction().replace(containerId, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    /**
     * Opens the file picker of a send.
     */
    public static void startSend(Activity activity, boolean fromOut) {
        showFragment(activity, "chooseFolders", ViewIds.fragment_container, new app.share.permission.ChooseFoldersFragment());
    }

    /**
     * Files came in from another app while a receiver is connected: on to the picker with them.
     */
    public static void startSendFlow(Activity activity) {
        startSend(activity, true);
    }

    /**
     * Share more: back to the picker for the next files of this connection.
     */
    public static void setSharing(Activity activity, boolean fromOut) {
        startSend(activity, fromOut);
    }

    /**
     * Mode 1 starts a send (files from another app when fromOut), mode 2 opens the receiver's
     * requirements screen.
     */
    public static void startTransfer(Activity activity, int mode, boolean fromOut) {
        if (mode == 1) {
            startSend(activity, fromOut);
        } else if (mode == 2) {
            showFragment(activity, "hotspot", ViewIds.fragment_container, new HotspotFragment());
        }
    }

    /**
     * Opens the receiver's waiting screen; a null ssid lets it open a hotspot of its own.
     */
    public static void startReceive(Activity activity, String ssid, String password) {
        showFragment(activity, "receiverWaiting", ViewIds.fragment_container, waitingScreen(ssid, password));
    }

    /**
     * From the requirements screen on to the waiting screen, in its place.
     */
    public static void jumpToTransfer(Activity activity, String ssid, String password) {
        replaceFragment(activity, "receiverWaiting", ViewIds.fragment_container, waitingScreen(ssid, password));
    }

    private static Fragment waitingScreen(String ssid, String password) {
        Bundle args = new Bundle();
        args.putString("hotspot_info", ssid);
        args.putString("receiver_net_pw", password);
        Fragment fragment = new ReceiverWaitingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The receive screens hear the hotspot's events.
     */
    public static void registerListener(Activity activity, HotspotManager.HotspotListener listener) {
        HotspotManager.getInstance().addListener(listener);
    }

    public static void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * From the history: back to the home screen, and on to a new send.
     */
    public static void gotoShareActivity(Activity activity, boolean fromOut) {
        exitTransfer(activity);
        startSend(activity, fromOut);
    }

    // Preferences of the home screen

    /**
     * The receive folder as the history reads it.
     */
    public static String getStoragePath(Context context) {
        return getSavePath(context);
    }

    public static Uri getStorageUri(Context context) {
        return getTreeUri(context);
    }

    // Permissions and device state

    public static boolean hasWritePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        return hasWritePermission(context)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isLocationServiceEnabled(Context context) {
        return isLocationEnabled(context);
    }

    /**
     * Location granted and switched on, as the hotspot needs.
     */
    public static boolean checkLocation(Context context) {
        return hasLocationPermission(context) && isLocationEnabled(context);
    }

    public static boolean prepare(Activity activity) {
        return checkLocation(activity);
    }

    public static boolean canWriteSettings(Context context) {
        return Settings.System.canWrite(context);
    }

    public static boolean canWriteSystemSettings(Context context) {
        return canWriteSettings(context);
    }

    /**
     * Up to API 25 the app opens the hotspot itself, which needs the system-settings grant.
     */
    public static boolean checkNetwork(Context context) {
        return canWriteSettings(context);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(java.util.Locale.ENGLISH);
    }

    /**
     * This device as the history names it.
     */
    public static String getDeviceTag() {
        return getDeviceName();
    }

    /**
     * The other side of the transfer list's title label: this device.
     */
    public static String getLabelValue() {
        return getDeviceTag();
    }

    // Views, files and text of the screens

    public static void showToast(Context context, String text, boolean longer) {
        Toast.makeText(context, text, longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void logMessage(String text) {
        android.util.Log.i("Share", text);
    }

    public static void showMessage(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(String text) {
        showMessage(AppContext.context, text);
    }

    /**
     * The display's density, pixels per dp.
     */
    public static float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void closeSoftKeyboard(Activity activity) {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static DisplayImageOptions imageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public static String formatSize(long bytes) {
        return Formatter.formatFileSize(AppContext.context, bytes);
    }

    /**
     * Seconds as [h:]mm:ss.
     */
    public static String formatTime(long seconds, Context context) {
        return DateUtils.formatElapsedTime(seconds);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * A file URI as it is; a content URI as the file it names, or null.
     */
    public static Uri toFileUri(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri;
        }
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = AppContext.context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                    return Uri.fromFile(new File(cursor.getString(0)));
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Opens the file in the app the system picks for its type, as a content URI of the app's
     * FileProvider.
     */
    public static void openFile(Context context, String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase(java.util.Locale.ENGLISH));
        Uri uri = androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            showToast(context, path);
        }
    }

    /**
     * Shows the images in the photo viewer, starting with the one at local.
     */
    public static void openImageViewer(Activity activity, String[] paths, int local) {
        if (activity != null && paths != null && paths.length > 0) {
            Bundle args = new Bundle();
            args.putStringArray("PhotoUrls", paths);
            args.putInt("position", local);
            Fragment viewer = new app.history.transfer.PhotoViewFragment();
            viewer.setArguments(args);
            showFragment(activity, "photoView", ViewIds.fragment_container, viewer);
        }
    }

    /**
     * The text of a Base64 string that a receiver advertises.
     */
    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP));
    }

    // Analytics of the screens

    public static void logTransferStart(String beginType) {
        BasicEvent event = new BasicEvent("shareTransferStarted", AnalyticsConstants.defaultTracker);
        event.params.put("type", beginType);
        CrashReporter.submit(event);
    }

    public static void reportResult(String result, String time, String size, int total, int failed, int skipped) {
        BasicEvent event = new BasicEvent("shareTransferResult", AnalyticsConstants.defaultTracker);
        event.params.put("result", result);
        event.params.put("time", time);
        event.params.put("size", size);
        event.params.put("total", total);
        event.params.put("failed", failed);
        event.params.put("skipped", skipped);
        CrashReporter.submit(event);
    }

    // Sending: from the picker to the receiver and the transfer screen

    public static boolean isWifiOn(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }

    public static boolean isGpsOn(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Back from the receiver search: the picker is the screen again.
     */
    public static void setEnabled(Activity activity, boolean enabled) {
        if (enabled && activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().popBackStack("chooseFolders", 0);
        }
    }

    /**
     * Leaves the send for the home screen.
     */
    public static void openMainActivity(Activity activity, boolean clear) {
        exitTransfer(activity);
    }

    public static String formatSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    /**
     * Next in the picker: on to finding a receiver, when something is picked. The files are the
     * session's selection, which the transfer screen maps again. With a send pending on a
     * connected receiver (share more, or files from another app), back to the transfer screen,
     * whose sender takes them as its next batch.
     */
    public static void startSending(Activity activity, java.util.List<e.d.u.a.files.model.FileInfo> files) {
        if (activity == null || files == null || files.isEmpty()) {
            return;
        }
        if (ActionActivity.pendingSend) {
            ActionActivity.pendingSend = false;
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            manager.popBackStack("showSendFile", 0);
            TopBarHelper.showCloseTopBar(activity);
            app.hotspot.connect.SenderManager sender = app.hotspot.connect.SenderManager.getInstance();
            sender.stopped = false;
            sender.finished = false;
            new app.share.permission.FileListLoadTask((app.share.permission.FileSenderFragment) manager.findFragmentByTag("showSendFile"))
                    .executeOnExecutor(app.ThreadPools.getExecutor());
            return;
        }
        showFragment(activity, "receiverWifi", ViewIds.fragment_container, app.share.permission.ReceiverWifiFragment.newInstance(false));
    }

    /**
     * Joins a receiver: the connecting screen in place of the receiver scan, with what is known of
     * the receiver's hotspot (a null password or address is found while connecting). type is the
     * hotspot's cipher (a WifiCipherType ordinal).
     */
    public static void connect(Activity activity, String ssid, String password, String ip, int port, int type) {
        Bundle args = new Bundle();
        args.putString("receiver_net_info", ssid);
        args.putString("receiver_net_pw", password);
        args.putString("receiver_net_ip", ip);
        args.putInt("receiver_net_port", port);
        args.putInt("receiver_net_type", type);
        Fragment fragment = new app.share.permission.ConnectingFragment();
        fragment.setArguments(args);
        replaceFragment(activity, "connecting", ViewIds.fragment_container, fragment);
    }

    /**
     * Connected: the sender's transfer screen in place of the connect screens, once, with the top
     * bar that the receiver's transfer screen has. Files that can't be sent were already told
     * (ConnectingFragment.onFilesRemoved).
     */
    public static void openTransferPage(Activity activity, boolean fileNotSupported) {
        if (activity == null) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (manager.findFragmentByTag("showSendFile") == null) {
            replaceFragment(activity, "showSendFile", ViewIds.fragment_container, new app.share.permission.FileSenderFragment());
            TopBarHelper.showCloseTopBar(activity);
        }
    }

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
        View view = View.inflate(activity, LayoutIds.dialog_cover_custom_layout, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        ((TextView) view.findViewById(ViewIds.tipcontent)).setText(Strings.connect_exit_tip);
        ((TextView) view.findViewById(ViewIds.ok_btn)).setText(android.R.string.ok);
        ((TextView) view.findViewById(ViewIds.cancel_btn)).setText(android.R.string.cancel);
        view.findViewById(ViewIds.ok_btn).setOnClickListener(new ConfirmClickListener(callback, dialog));
        view.findViewById(ViewIds.cancel_btn).setOnClickListener(new CancelClickListener(callback, dialog));
        dialog.show();
    }

    public static void showHotspotDialog(Activity activity, HotspotCallback callback) {
        showExitDialog(activity, callback);
    }
}
