package app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.core.AnalyticsInit;
import app.core.DiskImageCache;
import app.core.SignatureChecker;
import app.util.TransferUtils;

import java.io.File;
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
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new DiskImageCache(new File(getCacheDir(), "images"), 50 * 1024 * 1024)).build());
        AnalyticsInit.init(this);
        AnalyticsInit.configure(this);
    }

    public static Context getContext() {
        return context;
    }

    public void onFirstActivityFocus() {
    }

    /**
     * Opens the file that the URI names in the app the system picks for its type.
     */
    public void openUri(Activity activity, Uri uri) {
        TransferUtils.openFile(activity, uri.getPath());
    }
}
