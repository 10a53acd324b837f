package core;

import tracking.AdTracker;

/**
 * Stand-in for the ad library's component (not served): it makes the trackers of house ads.
 */
public final class AdsComponent {
    private static final AdsComponent INSTANCE = new AdsComponent();

    public static AdsComponent get() {
        return INSTANCE;
    }

    public AdTracker createAdTracker() {
        return new AdTracker();
    }
}
