package ads;

/**
 * Stand-in for the ad library's interstitial screen type (not served): the screen that shows an
 * in-app video ad.
 */
public interface InterstitialListener {
}
