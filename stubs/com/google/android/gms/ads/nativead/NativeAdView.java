package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' NativeAdView (no served version fits the build): the frame of a
 * native ad's views, which knows the view that shows the ad's icon.
 */
public class NativeAdView extends FrameLayout {
    private View iconView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }
}
