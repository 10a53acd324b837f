/*
 * Sets up crash and analytics reporting and supplies the common parameters attached to every
 * reported event. init installs a serial executor over the app thread pool, or over AsyncTask's
 * pool when there is none, and registers DeviceInfoProvider as the default extras source.
 * configure builds a reporter config with a Crashlytics error handler and a Firebase reporter and
 * passes it to CrashReporter.initialize. DeviceInfoProvider builds a new map for each event,
 * seeded from sharedParams. It writes values that are slow to compute back into sharedParams, so
 * later events reuse them instead of looking them up again.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.AppIdentity;
import app.CarrierInfo;
import app.ThreadPools;
import app.analytics.CrashlyticsLogger;
import app.analytics.FirebaseTracker.FirebaseBuilder;
import app.device.DeviceId;
import app.event.Event;
import app.report.CrashReporter;
import app.report.ExtrasProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 初始化统计上报及公共参数
 */

public class AnalyticsInit {

    /**
     * Process-wide parameters copied into every event's extras. The map is public, so entries put
     * here from elsewhere also reach each event. getExtras stores the version, id and carrier
     * values here after computing them once.
     */
    public static final Map<String, Object> sharedParams = Collections.synchronizedMap(new HashMap<String, Object>());

    public static void init(Application context) {
        // The fallback is null, so the default extras consist only of the device fields that
        // DeviceInfoProvider gathers itself.
        ExtrasProvider defaultExtras = new DeviceInfoProvider(context, null);
        ExecutorService analyticExec = ThreadPools.getExecutor();
        CrashReporter.debug = false;
        // Uses AsyncTask.THREAD_POOL_EXECUTOR when ThreadPools provides no executor; in both
        // branches the executor is wrapped in a SerialExecutor.
        if (analyticExec == null) {
            CrashReporter.executor = new CrashReporter.SerialExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            CrashReporter.executor = new CrashReporter.SerialExecutor(analyticExec);
        }
        CrashReporter.defaultExtras = defaultExtras;
    }

    /**
     * Registers CrashlyticsLogger as the error handler and a Firebase builder holding the
     * application context as the only reporter added here, then initializes CrashReporter with
     * that config.
     */
    public static void configure(Application context) {
        CrashReporter.Config config = new CrashReporter.Config();
        config.errorHandler = new CrashlyticsLogger();
        FirebaseBuilder firebaseBuilder = new FirebaseBuilder();
        firebaseBuilder.context = context;
        CrashReporter.debug = false;
        config.reporters.add(firebaseBuilder);
        CrashReporter.initialize(config);
    }

    public static class DeviceInfoProvider implements ExtrasProvider {
        public final Context context;
        public final ExtrasProvider fallbackProvider;

        public DeviceInfoProvider(Context context, ExtrasProvider fallbackProvider) {
            this.context = context;
            this.fallbackProvider = fallbackProvider;
        }

        @Override
        public Map<String, Object> getExtras(Event event) {
            Map<String, Object> extras = new HashMap<>();
            // A synchronizedMap locks only single operations, and putAll iterates the map, so the
            // copy holds the map's monitor to avoid a concurrent modification from another event.
            synchronized (sharedParams){
                extras.putAll(sharedParams);
            }
            try { // installMarket
                String marketPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                // A null or empty installer name is reported as "unknown", so the key is present
                // whenever the lookup itself succeeds.
                if (marketPackageName == null || marketPackageName.equals("")) {
                    marketPackageName = "unknown";
                }

                extras.put("installMarket", marketPackageName);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // With no active network, getActiveNetworkInfo returns null and the call throws;
                // the empty catch then leaves out both network keys.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                String networkType = connectivityManager.getActiveNetworkInfo().getTypeName();
                if (!TextUtils.isEmpty(networkType)) {  // networkType
                    extras.put("networkType", networkType);
                }
                String extraInfo = connectivityManager.getActiveNetworkInfo().getSubtypeName();
                if (!TextUtils.isEmpty(extraInfo)) {    // networkSubType
                    extras.put("networkSubType", extraInfo);
                }
            } catch (Exception e) {

            }
            try {   // locale
                Locale l = Locale.getDefault();
                // Joins language and country with a dash, for example "en-US". With no country it
                // gives "en-", and because of the dash the string is never empty.
                String locale = l.getLanguage() + "-" + l.getCountry();

                if (!TextUtils.isEmpty(locale)) {
                    extras.put("locale", locale);
                }
            } catch (Exception e) {
            }
            String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) { // packageName
                extras.put("packageName", packageName);
            }
            try {
                // Once the first successful call has cached versionCode, the four package fields
                // come from sharedParams and PackageManager is not queried again. osVersion and
                // osName share this try, so they are skipped if the package lookup throws.
                if (extras.get("versionCode") == null) {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
                    extras.put("versionCode", String.valueOf(packageInfo.versionCode));
                    sharedParams.put("versionCode", String.valueOf(packageInfo.versionCode));
                    extras.put("versionName", packageInfo.versionName);
                    sharedParams.put("versionName", packageInfo.versionName);
                    extras.put("lastUpdateTime", String.valueOf(packageInfo.lastUpdateTime));
                    sharedParams.put("lastUpdateTime", String.valueOf(packageInfo.lastUpdateTime));
                    extras.put("firstInstallTime", String.valueOf(packageInfo.firstInstallTime));
                    sharedParams.put("firstInstallTime", String.valueOf(packageInfo.firstInstallTime));


                }
                extras.put("osVersion", Build.VERSION.RELEASE);
                extras.put("osName", "Android");
            } catch (Exception e) {
            }
            // uuid, wid, mcc, mnc and androidId follow one pattern: compute the value only when it
            // was not copied from sharedParams, then store it there for later events.
            if (extras.get("uuid") == null)
                try {
                    String uuid = AppIdentity.getDeviceName(context);
                    extras.put("uuid", uuid);
                    sharedParams.put("uuid", uuid);
                } catch (Exception ignored) {
                }

            if(extras.get("wid") == null){
                String wid = DeviceId.getDeviceId();
                // An empty id is neither sent nor cached, so it is asked for again on the next
                // event.
                if(!TextUtils.isEmpty(wid)){
                    extras.put("wid", wid);
                    sharedParams.put("wid", wid);
                }
            }

            if(extras.get("mcc") == null){
                try {
                    // Whatever value CarrierInfo holds on the first call is cached, and every
                    // later event reports that same value from sharedParams.
                    String mcc = String.valueOf(CarrierInfo.mcc);
                    extras.put("mcc", mcc);
                    sharedParams.put("mcc", mcc);
                } catch (Exception ignored) {
                }
            }

            if(extras.get("mnc") == null){
                try {
                    String mnc = String.valueOf(CarrierInfo.mnc);
                    extras.put("mnc", mnc);
                    sharedParams.put("mnc", mnc);
                } catch (Exception ignored) {
                }
            }



            try {
                if (extras.get("androidId") == null) {
                    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (!TextUtils.isEmpty(androidId)) {
                        extras.put("androidId", androidId);
                        sharedParams.put("androidId", androidId);
                    }
                }
            } catch (Exception ignored) {
            }

            // Fallback extras are added last, so they override any key computed above.
            if (fallbackProvider != null) {
                Map<String, Object> fallbackParams = fallbackProvider.getExtras(event);
                if (fallbackParams != null) {
                    extras.putAll(fallbackParams);
                }
            }

            return extras;
        }
    }
}
