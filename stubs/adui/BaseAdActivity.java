package adui;

import android.app.Activity;

/**
 * Stand-in for the ad library's base ad screen (not served): a screen that an ad's page can ask
 * to close.
 */
public abstract class BaseAdActivity extends Activity {
    public abstract void onCloseRequested();
}
