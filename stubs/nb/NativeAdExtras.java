package nb;

import android.os.Bundle;

import com.google.android.gms.ads.nativead.NativeAd;
import com.torvitec.monetize.v2.nativead.internal.AdmobNativeAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad library's reader of a native ad's extras (not served): the extras of a
 * NativeAd, or of the ad an AdmobNativeAd shows; none for anything else.
 */
public final class NativeAdExtras {
    /** The value getLong gives for an extra that is absent or no number. */
    public static final long ABSENT = -404;

    public static Map<String, Object> getExtras(Object ad) {
        if (ad instanceof AdmobNativeAd && ((AdmobNativeAd) ad).currentAd != null) {
            ad = ((AdmobNativeAd) ad).currentAd.ad;
        }
        Map<String, Object> extras = new HashMap<>();
        Bundle bundle = ad instanceof NativeAd ? ((NativeAd) ad).getExtras() : null;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extras.put(key, bundle.get(key));
            }
        }
        return extras;
    }

    public static long getLong(Object ad, String key) {
        Object value = getExtras(ad).get(key);
        try {
            return value == null ? ABSENT : Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return ABSENT;
        }
    }

    /** The package of the app that the ad advertises, from its "packageName" extra. */
    public static String getPackageName(Object ad) {
        Object value = getExtras(ad).get("packageName");
        return value == null ? null : value.toString();
    }
}
