package inapp;

/**
 * Stand-in for the ad library's handle of an in-app ad (not served): what the video interstitial
 * screen is handed to show.
 */
public interface InAppAdHandle {
}
