package ma;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad library's handler of taps on the ad's own region (not served): takes them,
 * so that they don't reach the screen behind the ad and close it.
 */
public class IgnoreRegionClickListener implements View.OnClickListener {
    public final Activity activity;

    public IgnoreRegionClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
