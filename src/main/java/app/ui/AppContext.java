package app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.AnalyticsInit;
import app.core.SignatureChecker;

import java.util.Locale;

/**
 * The application class. Its statics hand the application to code that has no Context of its own.
 */
public class AppContext extends Application {

    public static AppContext instance;

    public static Context context, applicationContext, appContext;

    /** The locale that LocalizedActivity applies; null keeps the system's. */
    public static Locale locale;

    /** Whether com.torvonex.io.Files checks paths through its native library. */
    public static boolean nativeFiles;

    /** Set at the first window focus of any activity of this process. */
    public boolean activityFocused;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = applicationContext = appContext = this;
        new SignatureChecker(this).run();
        AnalyticsInit.init(this);
        AnalyticsInit.configure(this);
    }

    public static Context getContext() {
        return context;
    }

    public void onFirstActivityFocus() {
    }

    /**
     * Opens the URI in the app the system picks for it.
     */
    public void openUri(Activity activity, Uri uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
