/*
 * Singleton that starts and stops the device's Wi-Fi hotspot and fans state changes out to
 * HotspotListener objects. From API 26 it requests a local-only hotspot and keeps the returned
 * reservation. On older versions it derives an SSID and password from a timestamp seed and
 * switches the access point through hidden WifiManager methods by reflection. Both paths end in
 * onHotspotEnabled, onHotspotDisabled or onHotspotFailed, which post notifier runnables on the
 * manager's handler. The starting, running, blocked and openPending flags and handler messages 1
 * to 3 order opens around a close: a close blocks opens for a while, and a deferred open is
 * replayed afterwards.
 */
package app.hotspot;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.receiver.WifiApStateReceiver;
import app.report.CrashReporter;
import app.ui.AppContext;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HotspotManager {
    public static volatile HotspotManager instance;
    /**
     * The Handler gets no Looper argument, so it is tied to the thread that first calls
     * getInstance, and every notifier runs there. Message 1 is the 10-second start timeout on
     * older versions and reports failure -2. Message 2 ends the 5-second block after a close and
     * replays a deferred open. Message 3 is the delayed reopen scheduled by onHotspotDisabled.
     */
    public final Handler handler = (new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    HotspotManager.onHotspotFailed(HotspotManager.this, -2);
                    break;
                case 2:
                    blocked = false;
                    if (openPending) {
                        openPending = false;
                        openHotspot();
                    }
                    break;
                case 3:
                    openHotspot();
                    break;
            }

        }
    });
    public WifiApStateReceiver wifiStateReceiver;
    /**
     * True from openHotspot until the enabled, failed or disabled notifier runs, or until
     * closeHotspot clears it.
     */
    public boolean starting;
    /**
     * Set only by HotspotEnabledNotifier while a start was in progress; isRunning reads it except
     * on API 25.
     */
    public boolean running;
    /**
     * Held while a local-only hotspot is up; while it is non-null, isRunning, isHotspotActive and
     * isHotspotOn all report true.
     */
    public WifiManager.LocalOnlyHotspotReservation reservation;
    /**
     * Remembers an open requested while blocked, so it can be replayed when the block ends.
     */
    public boolean openPending;
    /**
     * Set by closeHotspot when a hotspot was up; cleared by message 2 after 5 seconds or by
     * onHotspotDisabled.
     */
    public boolean blocked;
    /**
     * Timestamp string taken at each openHotspot; buildSsid reads it.
     */
    public String sessionSeed;
    public List<HotspotListener> listeners;
    public Context context;
    public List<WifiManager.LocalOnlyHotspotReservation> reservations;

    /**
     * AppContext.applicationContext must already be set. The state receiver is registered once, on
     * the application context, for the life of the singleton.
     */
    public HotspotManager() {
        listeners = new LinkedList<HotspotListener>();
        reservations = new LinkedList<WifiManager.LocalOnlyHotspotReservation>();
        context = AppContext.applicationContext;
        context = context.getApplicationContext();
        wifiStateReceiver = new WifiStateReceiver(this);
        IntentFilter filter = new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED");
        context.registerReceiver(wifiStateReceiver, filter);
    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static HotspotManager getInstance() {
        if (instance == null) {
            synchronized (HotspotManager.class) {
                if (instance == null) {
                    instance = new HotspotManager();
                }
            }
        }

        return instance;
    }

    public void addListener(HotspotListener listener) {
        synchronized (listeners) {
            // Duplicates by equals are ignored, so a listener is added to the list only once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(HotspotListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns a copy taken under the lock, so notifiers can iterate while listeners add or remove
     * themselves.
     */
    public List<HotspotListener> getListeners() {
        synchronized (listeners) {
            return new ArrayList<HotspotListener>(listeners);
        }
    }

    public String getPassword() {
        // From API 26 the key comes from the held reservation, or null when none is held. Older
        // versions read the access point configuration by reflection. The result is an empty
        // string when there is no configuration or the key field is null, and null when the field
        // is missing or reflection throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return reservation == null ? null : reservation.getWifiConfiguration().preSharedKey;
        }

        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Method m = wm.getClass().getMethod("getWifiApConfiguration");
            m.setAccessible(true);
            WifiConfiguration config = (WifiConfiguration) m.invoke(wm);
            if (config != null) {
                Object apPassword = null;
                for (Field field : config.getClass().getFields()) {
                    field.setAccessible(true);
                    String name = field.getName();
                    if (name.equals("preSharedKey")) {
                        Object fieldValue = field.get(config);
                        if (fieldValue != null) {
                            apPassword = fieldValue.toString();
                        } else {
                            apPassword = "";
                        }
                        break;
                    }
                }
                return (String) apPassword;
            }
            return "";
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return null;
    }

    public String getSsid() {
        // Same sources as getPassword. It returns null when there is no reservation, configuration
        // or SSID field, or when one of the three caught reflection exceptions is thrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return reservation == null ? null : reservation.getWifiConfiguration().SSID;
        }
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Method m = wm.getClass().getMethod("getWifiApConfiguration");
            m.setAccessible(true);
            WifiConfiguration config = (WifiConfiguration) m.invoke(wm);
            if (config != null) {
                for (Field field : config.getClass().getFields()) {
                    String name = field.getName();
                    if (name.equals("SSID")) {
                        return field.get(config).toString();
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * True for any access point on the device, whether or not this manager started it.
     */
    public boolean isHotspotActive() {
        if (getInstance().reservation != null) {
            return true;
        }
        return isHotspotOn(context) || isWifiApEnabled(context);
    }

    /**
     * On API 25 the system's access point state is read instead of the running flag.
     */
    public boolean isRunning() {
        if (getInstance().reservation != null) {
            return true;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            return isWifiApEnabled(context);
        }
        return running;
    }

    /**
     * An access point that is on but not started here: false whenever isRunning is true, otherwise
     * the system state (getWifiApState from API 26, isWifiApEnabled before).
     */
    public boolean isForeignHotspotActive() {
        if (isRunning()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return isApStateEnabled(context);
        }
        return isWifiApEnabled(context);
    }

    public void openHotspot() {
        Log.d("HotspotServer", "openHotspot: " + openPending + " block: " + blocked);
        // Clears any process-wide network binding before the hotspot is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.bindProcessToNetwork(null);
        }

        // While a close is settling, the request is only remembered; message 2 or
        // onHotspotDisabled replays it.
        if (blocked) {
            openPending = true;
            return;
        }
        starting = true;
        // A new seed for each attempt, so on older versions each open gets a fresh SSID and
        // password.
        sessionSeed = String.valueOf(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If a reservation is already held, nothing is requested. The callback runs on a
            // Handler for the calling thread's Looper. If the request throws, starting is cleared
            // and failure -2 is reported.
            if (reservation == null) {
                try {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    wifiManager.startLocalOnlyHotspot(new HotspotStateCallback(this), new Handler());
                } catch (Exception e) {
                    e.printStackTrace();
                    starting = false;
                    HotspotManager.onHotspotFailed(this, -2);
                }
            }
        } else {
            String ssid = buildSsid();
            String password = buildPassword(ssid);
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = ssid;
            config.preSharedKey = password;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

            try {
                Class managerClass = wm.getClass();
                Method wmMethod = managerClass.getMethod("setWifiApConfiguration", new Class[]{config.getClass()});
                wmMethod.setAccessible(true);
                wmMethod.invoke(wm, new Object[]{config});
                Method setEnabledMethod = wm.getClass().getMethod("setWifiApEnabled", new Class[]{WifiConfiguration.class, Boolean.TYPE});
                setEnabledMethod.setAccessible(true);
                setEnabledMethod.invoke(wm, new Object[]{config, true});
            } catch (Exception e) {
                // A failed reflective enable is reported and a HotspotRefreshTask is posted; the
                // timeout below is armed either way.
                CrashReporter.report(e);
                e.printStackTrace();
                handler.post(new HotspotRefreshTask(this));
            }
            // If neither an enabled nor a failed event cancels it within 10 seconds, message 1
            // reports failure -2.
            handler.sendEmptyMessageDelayed(1, 10000L);
        }
    }

    // SSID built from selected digits of the session timestamp
    public final String buildSsid() {
        // Returns null before the first openHotspot sets the seed, and the seed needs at least
        // nine characters. Example: seed "0123456789012" gives characters 1, 2, 4, 5, 7 and 8,
        // that is "124578". The SSID is then the seven-character literal prefix, plus "124578",
        // plus '4'.
        if (TextUtils.isEmpty(sessionSeed)) {
            return null;
        }

        String part2 = "" + sessionSeed.charAt(1) + sessionSeed.charAt(2) + sessionSeed.charAt(4) + sessionSeed.charAt(5) + sessionSeed.charAt(7) + sessionSeed.charAt(8);
        String ssid = "MxShare" + "" + part2 + "" + '4';
        return ssid;
    }

    public void closeHotspot() {
        Log.e("HotspotServer", "disableHotspot " + openPending + " block: " + blocked);
        // A deferred open is cancelled first. While already blocked the call does nothing more, so
        // repeated closes within the 5-second window are absorbed.
        openPending = false;
        if (blocked) {
            return;
        }

        blocked = false;
        starting = false;
        running = false;
        // Dropping the timeout, reopen and unblock messages means nothing scheduled before this
        // close can reopen the hotspot.
        handler.removeMessages(1);
        handler.removeMessages(3);
        handler.removeMessages(2);
        // Because running was just cleared, this sees an own hotspot only through a held
        // reservation or, on API 25, the system state. If anything is up, opens are blocked for 5
        // seconds while it shuts down.
        if (isRunning() || isForeignHotspotActive()) {
            blocked = true;
            handler.sendEmptyMessageDelayed(2, 5000L);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Log.d("HotspotServer", "disableHotspotOnO");
                // The reservation is closed and nulled here, so the later onStopped callback
                // returns early. Without a reservation, any pending local-only request is
                // cancelled through the hidden cancelLocalOnlyHotspotRequest.
                if (reservation != null) {
                    reservation.close();
                    reservation = null;
                } else {
                    WifiManager wmm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    Method method2 = wmm.getClass().getMethod("cancelLocalOnlyHotspotRequest");
                    method2.setAccessible(true);
                    method2.invoke(wmm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("HotspotServer", "disableHotspotOnM");
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            try {
                // Older versions turn the access point off with setWifiApEnabled(null, false);
                // only the three reflection exceptions are caught.
                Method localMethod2 = wm.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, Boolean.TYPE);
                localMethod2.setAccessible(true);
                localMethod2.invoke(wm, null, false);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    // Password derived from the digits that follow the 7-character SSID prefix
    public static String buildPassword(String ssid) {
        // The ssid needs at least seven characters after the prefix, with digits at tail positions
        // 0 to 4, or it throws. The password takes tail characters 0, 2, 4 and 6, each followed by
        // the sum of an adjacent digit pair (0+1, 1+2, 2+3, 3+4). Example: tail "1245784" gives
        // '1' 3, '4' 6, '7' 9, '4' 12, so "134679412".
        String tail = ssid.substring(7);
        char first = tail.charAt(0);
        int firstSum = Integer.parseInt(String.valueOf(tail.charAt(0))) + Integer.parseInt(String.valueOf(tail.charAt(1)));
        char second = tail.charAt(2);
        int secondSum = Integer.parseInt(String.valueOf(tail.charAt(1))) + Integer.parseInt(String.valueOf(tail.charAt(2)));
        char third = tail.charAt(4);
        int thirdSum = Integer.parseInt(String.valueOf(tail.charAt(2))) + Integer.parseInt(String.valueOf(tail.charAt(3)));
        char fourth = tail.charAt(6);
        int fourthSum = Integer.parseInt(String.valueOf(tail.charAt(3))) + Integer.parseInt(String.valueOf(tail.charAt(4)));
        return "" + first + firstSum + second + secondSum + third + thirdSum + fourth + fourthSum;
    }

    /**
     * From API 26 a held reservation counts as on even when the system state does not report it.
     */
    public static boolean isHotspotOn(Context appCtx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return (HotspotManager.getInstance().reservation != null) || isApStateEnabled(appCtx);
        } else {
            return isWifiApEnabled(appCtx);
        }
    }

    /**
     * Reads the hidden getWifiApState and the WIFI_AP_STATE_ENABLED constant by reflection and
     * compares them; any failure gives false.
     */
    public static boolean isApStateEnabled(Context context) {
        try {
            final WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            Method method2 = wm.getClass().getDeclaredMethod("getWifiApState");
            int status = (int) method2.invoke(wm);
            Field WIFI_AP_STATE_ENABLED = wm.getClass().getDeclaredField("WIFI_AP_STATE_ENABLED");
            int ENABLED_VALUE = (int) WIFI_AP_STATE_ENABLED.get(wm);
            return status == ENABLED_VALUE;
        } catch (Throwable ignore) {

        }

        return false;
    }

    /**
     * Calls the hidden isWifiApEnabled by reflection; any failure gives false.
     */
    public static boolean isWifiApEnabled(Context context) {
        boolean result = false;
        WifiManager wif = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            Method e = wif.getClass().getDeclaredMethod("isWifiApEnabled");
            e.setAccessible(true);
            result = (Boolean) e.invoke(wif);
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Unblocks at once instead of waiting for message 2, drops the unblock and start-timeout
     * messages, and posts the disabled notifier. A deferred open is replayed 2 seconds later
     * through message 3.
     */
    public static void onHotspotDisabled(HotspotManager manager) {
        Log.e("HotspotServer", "onHotspotDisEnabled");
        manager.blocked = false;
        manager.reservation = null;
        manager.handler.removeMessages(2);
        manager.handler.removeMessages(1);
        manager.handler.post(new HotspotDisabledNotifier(manager));

        if (manager.openPending) {
            manager.openPending = false;
            manager.handler.sendEmptyMessageDelayed(3, 2000L);
        }
    }

    /**
     * Cancels the start timeout so it cannot report a failure after success.
     */
    public static void onHotspotEnabled(HotspotManager manager) {
        Log.e("HotspotServer", "onHotspotEnabled");
        manager.handler.removeMessages(1);
        manager.handler.post(new HotspotEnabledNotifier(manager));
    }

    /**
     * Cancels the start timeout before the failure is posted to listeners.
     */
    public static void onHotspotFailed(HotspotManager manager, int errorCode) {
        Log.e("HotspotServer", "onHotspotFailed");
        manager.handler.removeMessages(1);
        manager.handler.post(new HotspotFailedNotifier(manager, errorCode));
    }

    /**
     * Events reach listeners on the manager's handler thread, through the three notifier
     * runnables.
     */
    public interface HotspotListener {
        void onStarted2();

        void onStopped2();

        void onFailed2(int errorCode);
    }

    @TargetApi(value = Build.VERSION_CODES.O)
    public static class HotspotStateCallback extends WifiManager.LocalOnlyHotspotCallback {
        /**
         * A weak reference, so the callback held by the system does not keep the manager alive;
         * events that arrive after collection are dropped.
         */
        public final WeakReference<HotspotManager> managerRef;

        public HotspotStateCallback(HotspotManager manager) {
            super();
            managerRef = new WeakReference<HotspotManager>(manager);
        }

        @Override
        public void onFailed(int errorCode) {
            super.onFailed(errorCode);
            // Drops any reservation before reporting the system's error code.
            HotspotManager manager = managerRef.get();
            if (manager != null) {
                manager.reservation = null;
                HotspotManager.onHotspotFailed(manager, errorCode);
            }
        }

        @Override
        public void onStarted(final WifiManager.LocalOnlyHotspotReservation reservation) {
            super.onStarted(reservation);
            Log.e("test", "onStarted: " + reservation.getWifiConfiguration().SSID);
            HotspotManager manager = managerRef.get();
            if (manager != null) {
                // Each reservation received is added to reservations and becomes the current one
                // before listeners are told.
                manager.reservations.add(reservation);
                manager.reservation = reservation;
                HotspotManager.onHotspotEnabled(manager);
            }
        }

        @Override
        public void onStopped() {
            super.onStopped();
            Log.e("test", "onStopped: 1");
            HotspotManager manager = managerRef.get();
            if (manager != null) {
                // A null reservation means closeHotspot already closed it, so this stop is not
                // reported as a disabled event.
                if (manager.reservation == null) {
                    return;
                }
                manager.reservation = null;
                HotspotManager.onHotspotDisabled(manager);
            }
        }
    }

}
