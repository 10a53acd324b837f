package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.gms.ads.MediaContent;

/**
 * Stand-in for Google Mobile Ads' NativeAd (no served version fits the build): the headline,
 * call to action, icon, video and extras of an ad. Nothing loads one here: a caller (a test)
 * builds it from its own values.
 */
public class NativeAd {
    private final String headline;
    private final String callToAction;
    private final Image icon;
    private final MediaContent mediaContent;
    private final Bundle extras;

    public NativeAd(String headline, String callToAction, Image icon, MediaContent mediaContent, Bundle extras) {
        this.headline = headline;
        this.callToAction = callToAction;
        this.icon = icon;
        this.mediaContent = mediaContent;
        this.extras = extras;
    }

    public String getHeadline() {
        return headline;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public Bundle getExtras() {
        return extras;
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
