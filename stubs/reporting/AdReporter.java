package reporting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the ad library's click reporter (not served): writes the click and the ad's ids
 * to the log under the tag "AdReporter", and opens the click's URL in the app the system picks.
 */
public final class AdReporter {
    private static final AdReporter INSTANCE = new AdReporter();

    public static AdReporter instance() {
        return INSTANCE;
    }

    public void reportClick(Context context, String clickUrl, Map<String, String> extras) {
        Log.i("AdReporter", clickUrl + " " + extras);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
        } catch (Exception e) {
            Log.w("AdReporter", e);
        }
    }
}
