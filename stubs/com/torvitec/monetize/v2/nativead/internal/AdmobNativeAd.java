package com.torvitec.monetize.v2.nativead.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.torvonex.videoplayer.share.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import metadata.MetadataProvider;
import ub.EventTracker;

/**
 * Stand-in for the ad library's AdMob native ad (not served). It loads nothing: its cache holds
 * only the ads that a caller (a test) adds to loadedAds, so that it is not loaded (no fill)
 * otherwise. It shows its current ad in an ad layout: the headline in tv_title, the call to
 * action in mxad_btn_cta and the icon in native_ad_icon.
 */
public abstract class AdmobNativeAd {
    public Context context;
    public EventTracker analytics = new EventTracker();
    public NativeAdHolder currentAd;
    public NativeAdInfo adInfo;
    public final List<NativeAdHolder> loadedAds = new ArrayList<>();

    public AdmobNativeAd(Context context, AdType type, String id, int layoutId,
                         MetadataProvider metadataProvider, JSONObject metadata) {
        this.context = context;
    }

    public boolean isLoaded() {
        return !loadedAds.isEmpty();
    }

    public NativeAdHolder findCachedAd() {
        return loadedAds.isEmpty() ? null : loadedAds.get(0);
    }

    /** Takes the ad out of the cache to show it: it becomes the current ad. */
    public void removeFromCache(NativeAdHolder ad) {
        loadedAds.remove(ad);
        currentAd = ad;
    }

    /** Inflates the layout, added to the parent when attach is set, with the current ad bound in it. */
    public View inflateAdView(ViewGroup parent, boolean attach, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        if (attach) parent.addView(view);
        if (currentAd != null && currentAd.ad instanceof NativeAd) {
            currentAd.viewHolder.view = view;
            bindNativeAd((NativeAd) currentAd.ad, view);
        }
        return view;
    }

    public void bindNativeAd(NativeAd nativeAd, View adView) {
        TextView headline = adView.findViewById(R.id.tv_title);
        if (headline != null) headline.setText(nativeAd.getHeadline());
        TextView cta = adView.findViewById(R.id.mxad_btn_cta);
        if (cta != null) cta.setText(nativeAd.getCallToAction());
        ImageView icon = adView.findViewById(R.id.native_ad_icon);
        if (icon != null && nativeAd.getIcon() != null) icon.setImageDrawable(nativeAd.getIcon().getDrawable());
    }

    public void disableClicks(ViewGroup group) {
        setEnabled(group, false);
    }

    public void restoreClickable(ViewGroup group) {
        setEnabled(group, true);
    }

    private static void setEnabled(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) setEnabled((ViewGroup) child, enabled);
        }
    }

    public abstract NativeAdView asNativeAdView(View view);

    public abstract void resetEventTracker();

    public abstract void show();

    public abstract boolean shouldMuteVideo();

    public abstract String getType();
}
