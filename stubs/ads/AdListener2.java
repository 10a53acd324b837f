package ads;

import java.util.Map;

/**
 * Stand-in for the ad library's listener of a house ad (not served): the ad loaded, was clicked,
 * and its result (skipped, closed by itself, or an error, with the time shown).
 */
public interface AdListener2 {
    void onAdLoaded();

    void onAdClicked();

    void onAdReported(Map<String, Object> result);
}
