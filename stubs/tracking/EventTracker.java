package tracking;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the ad library's event tracking (an outside analytics service): trackEvent writes
 * the event's number and parameters to the log under the tag "EventTracker".
 */
public final class EventTracker {
    public static void trackEvent(int event, Map<String, Object> params) {
        Log.i("EventTracker", event + " " + params);
    }
}
