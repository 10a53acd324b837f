package adutil;

import android.text.TextUtils;

/**
 * Stand-in for the ad library's checks (not served): a value given in an ad, such as a colour, is
 * valid when it is not empty.
 */
public final class Validator {
    public static boolean isValid(String value) {
        return !TextUtils.isEmpty(value) && !value.trim().isEmpty();
    }
}
