package tracking;

import android.util.Log;

import com.torvitec.monetize.mxads.response.ad.AdResponse;

import java.util.List;

/**
 * Stand-in for the ad library's tracker of house ads (an outside ad service): writes each tracker
 * URL of an ad to the log under the tag "AdTracker" and connects nowhere; a click goes to the call
 * to action's own URL.
 */
public class AdTracker {
    public void trackImpressions(List<String> urls, AdResponse response) {
        if (urls == null) return;
        for (String url : urls) {
            Log.i("AdTracker", url);
        }
    }

    public String buildClickUrl(String url, AdResponse response) {
        return url;
    }
}
