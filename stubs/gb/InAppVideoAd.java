package gb;

/**
 * Stand-in for the ad library's in-app video ad type (not served): marks an ad whose video plays
 * in an interstitial screen.
 */
public interface InAppVideoAd {
}
