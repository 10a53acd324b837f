package events;

import android.util.Log;

import com.torvitec.monetize.v2.nativead.internal.NativeAdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad library's ad events (an outside analytics service): send writes the
 * event's number and parameters to the log under the tag "TrackingEvents".
 */
public final class TrackingEvents {
    public static void send(int event, Map<String, Object> params) {
        Log.i("TrackingEvents", event + " " + params);
    }

    /** The given values, with the ad and the error when there is one. */
    public static Map<String, Object> buildParams(NativeAdInfo info, Object error, Map<String, Object> values) {
        Map<String, Object> params = new HashMap<>(values);
        if (info != null) params.put("ad", info.ad);
        if (error != null) params.put("error", error);
        return params;
    }
}
