package ads;

import com.torvitec.monetize.mxads.response.ad.AdPayload;
import com.torvitec.monetize.mxads.response.ad.AdResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad library's text helpers (not served): ad text trimmed, never null; and the
 * ids of an ad that go with a report of its click.
 */
public final class TextUtil {
    public static String sanitize(String text) {
        return text == null ? "" : text.trim();
    }

    public static Map<String, String> buildExtras(AdResponse response) {
        Map<String, String> extras = new HashMap<>();
        AdPayload payload = response == null ? null : response.payload;
        if (payload != null) {
            extras.put("adunitId", payload.adunitId);
            extras.put("creativeId", payload.creativeId);
            extras.put("campaignId", payload.campaignId);
            extras.put("adId", payload.adId);
        }
        return extras;
    }
}
