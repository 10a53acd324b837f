/*
 * Adapts GestureDetector callbacks for the player view, passing only confirmed single taps on to
 * an optional TapListener.
 */
package playback;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The player view's gestures: a confirmed single tap goes to its tap listener.
 */
public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final Context context;
    public TapListener tapListener;

    public PlayerGestureListener(Context context) {
        this.context = context;
    }

    public interface TapListener {
        void onSingleTap(MotionEvent event);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true claims the down event, so the view keeps receiving the gesture's later
        // events, which single-tap confirmation depends on.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // When no listener is set, the tap is still consumed.
        if (tapListener != null) {
            tapListener.onSingleTap(event);
        }
        return true;
    }
}
