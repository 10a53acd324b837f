/*
 * Waits for the shared HotspotManager's hotspot to go down and reports the outcome once, on the
 * main thread, through ClosingCallback. The constructor does all the work. It either answers at
 * once, or registers as a listener and arms a 10-second timeout, first closing the hotspot itself
 * when one is up. Whichever comes first, onStopped2 or the timeout, calls release(). That clears
 * the callback, cancels pending posts and unregisters, so the other path finds a null callback and
 * reports nothing.
 */
package app.hotspot;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.ui.AppContext;

public class HotspotClosingWaiter implements HotspotManager.HotspotListener {
    public ClosingCallback callback;
    public final Handler handler;

    public HotspotClosingWaiter(final ClosingCallback callback) {
        this.callback = callback;
        handler = new Handler(Looper.getMainLooper());
        HotspotManager hotspotManager = HotspotManager.getInstance();
        // A close is already in progress, so this only waits; on timeout it reports true only if
        // the system no longer sees an access point.
        if (hotspotManager.blocked) {
            Log.e("HotspotClosingWaiter", "blocking: waiting.");
            HotspotManager.getInstance().addListener(this);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ClosingCallback closingCallback = HotspotClosingWaiter.this.callback;
                    HotspotClosingWaiter.this.release();
                    if (closingCallback != null) {
                        boolean result = HotspotManager.isHotspotOn(AppContext.applicationContext) == false;
                        closingCallback.onClosed(result);
                    }
                }
            }, 1000 * 10);
        } else {
            boolean running = false;
            // When nothing is up the close is already done, but the answer is still posted so it
            // arrives asynchronously, like the other paths.
            if (hotspotManager.isRunning() || hotspotManager.isForeignHotspotActive()) {
                running = true;
            }
            if (!running) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onClosed(true);
                    }
                });
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClosingCallback closingCallback = HotspotClosingWaiter.this.callback;
                        HotspotClosingWaiter.this.release();
                        if (closingCallback != null) {
                            boolean result = HotspotManager.isHotspotOn(AppContext.applicationContext) == false;
                            closingCallback.onClosed(result);
                        }
                    }
                }, 1000 * 10);
                // Registration comes before closeHotspot so this waiter is in the listener list
                // when the stop notification is dispatched.
                HotspotManager.getInstance().addListener(this);
                HotspotManager.getInstance().closeHotspot();
            }
        }
    }

    /**
     * Clearing callback first makes any later timeout or stop event find null and stay silent.
     */
    public void release() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
        HotspotManager.getInstance().removeListener(this);
    }

    @Override
    public void onStarted2() {

    }

    @Override
    public void onStopped2() {
        // The callback is captured before release() nulls it; the result is then posted to the
        // main thread.
        final ClosingCallback closingCallback = this.callback;
        release();
        if (closingCallback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    closingCallback.onClosed(true);
                }
            });
        }
    }

    @Override
    public void onFailed2(int errorCode) {

    }

    public interface ClosingCallback {
        void onClosed(boolean status);
    }
}
