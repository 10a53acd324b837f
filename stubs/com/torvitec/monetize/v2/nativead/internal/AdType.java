package com.torvitec.monetize.v2.nativead.internal;

/**
 * Stand-in for the ad library's ad type (not served), which an AdmobNativeAd is built with.
 */
public class AdType {
}
