package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' AdManagerAdView (no served version fits the build): the frame
 * of an ad-manager banner; the video interstitial screen centres one at its own size.
 */
public class AdManagerAdView extends FrameLayout {
    public AdManagerAdView(Context context) {
        super(context);
    }
}
