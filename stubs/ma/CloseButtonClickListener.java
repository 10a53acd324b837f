package ma;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad library's close button handler (not served): closes the ad's screen.
 */
public class CloseButtonClickListener implements View.OnClickListener {
    public final Activity activity;

    public CloseButtonClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
