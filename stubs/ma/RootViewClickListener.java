package ma;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad library's handler of taps beside the ad (not served): closes the ad's
 * screen, as its close button does.
 */
public class RootViewClickListener extends CloseButtonClickListener {
    public RootViewClickListener(Activity activity) {
        super(activity);
    }
}
