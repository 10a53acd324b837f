package app.analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.report.ErrorHandler;

public class CrashlyticsLogger implements ErrorHandler {
    @Override
    public void handle(Throwable e, boolean nonfatal) {
        // The nonfatal flag is never read. Every throwable is recorded as a non-fatal report.
        FirebaseCrashlytics.getInstance().recordException(e);
    }
}
