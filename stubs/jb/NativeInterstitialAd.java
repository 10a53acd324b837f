package jb;

import mb.NativeAdRenderer;

/**
 * Stand-in for the ad library's native interstitial ad (not served): an ad that its renderer
 * draws, and the listener that hears it open and close. Nothing loads one here: a caller (a
 * test) builds it from its own values.
 */
public class NativeInterstitialAd {
    public final NativeAdRenderer renderer;
    public final Listener listener;

    public NativeInterstitialAd(NativeAdRenderer renderer, Listener listener) {
        this.renderer = renderer;
        this.listener = listener;
    }

    public interface Listener {
        void onAdOpened(NativeInterstitialAd ad, NativeInterstitialAd source);

        void onAdClosed(NativeInterstitialAd ad, NativeInterstitialAd source);
    }
}
