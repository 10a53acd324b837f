package app.ui;

import android.app.Application;
import android.content.Context;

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
    }

    public static Context getContext() {
        return context;
    }

    public void onFirstActivityFocus() {
    }
}
