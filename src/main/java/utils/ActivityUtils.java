package utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Window helpers for the player screen.
 */
public class ActivityUtils {

    /** Lets the screen follow the device's rotation again. */
    public static void updateOrientation(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }
}
