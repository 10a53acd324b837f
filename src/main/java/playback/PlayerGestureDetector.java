package playback;

import android.content.Context;
import android.view.GestureDetector;

/**
 * Detects the player view's gestures for a PlayerGestureListener.
 */
public class PlayerGestureDetector extends GestureDetector {

    public PlayerGestureDetector(Context context, PlayerGestureListener listener) {
        super(context, listener);
    }
}
