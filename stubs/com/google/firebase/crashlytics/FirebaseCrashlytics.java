package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (an outside service): recordException writes the throwable to
 * the log under the tag "FirebaseCrashlytics" instead of sending a non-fatal report.
 */
public final class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w("FirebaseCrashlytics", "Crashlytics is ignoring a request to log a null exception.");
            return;
        }
        Log.e("FirebaseCrashlytics", "non-fatal " + throwable, throwable);
    }
}
