package com.torvitec.monetize.v2.nativead.internal;

/**
 * Stand-in for the ad library's description of a shown ad (not served): the ad, and whether its
 * events are tracked.
 */
public class NativeAdInfo {
    public final Object ad;
    public boolean trackingEnabled = true;

    public NativeAdInfo(Object ad) {
        this.ad = ad;
    }
}
