package com.torvitec.monetize.v2.nativead.internal;

/**
 * Stand-in for the ad library's holder of a loaded native ad (not served): the ad (a NativeAd),
 * the view it is shown in, and whether its buttons stop taking taps while its app downloads.
 */
public class NativeAdHolder {
    public final Object ad;
    public final ViewHolder viewHolder = new ViewHolder();
    public boolean disableClickWhileDownloading;

    public NativeAdHolder(Object ad) {
        this.ad = ad;
    }

    public static class ViewHolder {
        public android.view.View view;
    }
}
