package tracking;

import com.torvitec.monetize.mxads.response.ad.AdResponse;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.ThreadPools;

/**
 * Stand-in for the ad library's tracker of house ads (not served): fires each tracker URL of an
 * ad with a GET in the background; a click goes to the call to action's own URL.
 */
public class AdTracker {
    public void trackImpressions(List<String> urls, AdResponse response) {
        if (urls == null) return;
        for (String url : urls) {
            ThreadPools.getExecutor().execute(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception ignored) {
                }
            });
        }
    }

    public String buildClickUrl(String url, AdResponse response) {
        return url;
    }
}
