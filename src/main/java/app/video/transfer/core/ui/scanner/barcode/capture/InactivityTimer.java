/*
 * Keeps at most one delayed finish posted on the main looper; each onActivity removes the pending
 * one and posts it again, so the activity ends only once the full delay passes without another
 * call.
 */
package app.video.transfer.core.ui.scanner.barcode.capture;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes without activity.
 */
public final class InactivityTimer {
    /**
     * 5 * 60 * 1000 = 300000 ms; the L makes the product a long.
     */
    public static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
    public final Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable finishTask;

    public InactivityTimer(final Activity activity) {
        this.activity = activity;
        finishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
    }

    public void onActivity() {
        cancel();
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void cancel() {
        handler.removeCallbacks(finishTask);
    }

    /**
     * Only removes the pending finish; a later onActivity posts it again.
     */
    public void shutdown() {
        cancel();
    }
}
