/*
 * Base activity that serves resources in the app-chosen locale, builds two custom widgets from
 * their XML tag names, and defers runnables until the window first gets focus. getResources builds
 * a LocalizedResources once and caches it. When AppContext.locale is set, it first derives a
 * configuration context that carries that locale. onWindowFocusChanged records the first focus
 * both app-wide on AppContext and for this activity, then runs pendingRunnables, which onDestroy
 * clears.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.Callbacks;
import app.widget.CheckableLayout;
import app.widget.ColoredButton;

import java.util.LinkedList;
import java.util.List;

public class LocalizedActivity extends androidx.appcompat.app.AppCompatActivity implements Callbacks {


    public LocalizedResources localizedResources;

    public Resources baseResources;

    public Handler handler;

    public boolean focusInitialized;

    public List<Runnable> pendingRunnables = new LinkedList<Runnable>();

    @Override
    public View createCustomView(Context context, String name, AttributeSet attrs) {
        // Matches the fully qualified tag names exactly. Any other name returns null.
        switch (name) {
            case "com.torvonex.widget.ColoredButton":
                return new ColoredButton(context, attrs);
            case "com.torvonex.widget.CheckableRelativeLayout":
                return new CheckableLayout(context, attrs);
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    @SuppressLint("NewApi")
    public Resources getResources() {
        // Cached after the first call, so a later change to AppContext.locale does not reach an
        // activity that has already built its resources.
        if (localizedResources != null) return localizedResources;
        if (AppContext.locale == null) {
            baseResources = super.getResources();
            // Without a locale, the same base resources are passed in both positions.
            localizedResources = new LocalizedResources(this, baseResources, baseResources);
        } else {
            // The current configuration is copied, so setLocale changes only the copy.
            Configuration configuration = new Configuration(super.getResources().getConfiguration());
            configuration.setLocale(AppContext.locale);

            Context context;

            context = createConfigurationContext(configuration);

            baseResources = context.getResources();
            localizedResources = new LocalizedResources(this, baseResources, baseResources);
        }
        return localizedResources;
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued runnables so the destroyed activity no longer holds them.
        pendingRunnables.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called once, the first time the window of this activity gains focus.
     *
     * @see #onWindowFocusChanged
     */
    public void onFirstFocus() {

    }

    /**
     * Notifies the application of the first focus and, on the first focus of this activity,
     * calls {@link #onFirstFocus()} and runs the pending runnables.
     *
     * @param hasFocus Whether the window of this activity has focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppContext app = AppContext.instance;
        if (app != null) {
            // Setting the flag before the call means only the first activity to gain focus
            // triggers onFirstActivityFocus, as long as the flag stays set.
            if (hasFocus && !app.activityFocused) {
                app.activityFocused = true;
                app.onFirstActivityFocus();
            }
        }
        if (hasFocus && !focusInitialized) {
            focusInitialized = true;
            onFirstFocus();
            // Runnables are not removed after running, and a runnable added after first focus is
            // never run here, because focusInitialized is already true.
            for (Runnable runnable : pendingRunnables) {
                runnable.run();
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Below API 26 the intent starts directly. From API 26 on, a missing AppContext.instance
        // throws NullPointerException before starting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.startActivity(intent);
            return;
        }
        // from Android O on the application instance has to be an AppContext
        if (AppContext.instance == null) {
            throw new NullPointerException();
        }
        super.startActivity(intent);
    }
}
