/*
 * Shows a NativeInterstitialAd handed over through the static pendingAd slot: a caller sets the
 * slot and starts this activity. onCreate takes the ad and its renderer, tells the ad's listener
 * it opened, builds the ad view into the container and wires the click listeners. With no pending
 * ad, no renderer, a restored instance or an exception during setup, the activity finishes at
 * once. onDestroy reports the close only if this instance took the ad, and always empties the
 * slot.
 */
package com.torvitec.monetize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvonex.videoplayer.share.R;

import jb.NativeInterstitialAd;

import la.SortType;

import ma.CloseButtonClickListener;
import ma.IgnoreRegionClickListener;
import ma.RootViewClickListener;

import mb.NativeAdRenderer;

public class NativeInterstitialAdActivity extends Activity {
    /**
     * Hand-off slot, read in onCreate and set to null in onDestroy, so each launch needs a fresh
     * assignment before startActivity.
     */
    @SuppressLint("StaticFieldLeak")
    public static NativeInterstitialAd pendingAd;

    public NativeAdRenderer adRenderer;
    public NativeInterstitialAd ad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SortType.Companion companion = SortType.Companion;
        setContentView(R.layout.activity_native_interstitial_ad);

        boolean didStart = false;
        NativeInterstitialAd ad = pendingAd;
        if (ad != null) {
            NativeAdRenderer adRenderer = ad.renderer;
            // A non-null savedInstanceState means the activity is being recreated, and such an
            // instance does not reuse the ad; it finishes instead.
            if (adRenderer != null && savedInstanceState == null) {
                this.ad = ad;
                this.adRenderer = adRenderer;
                if (ad.listener != null) {
                    // Fires before the view is built, so if setup then throws, the listener still
                    // sees an open, and onDestroy reports the matching close because this.ad is
                    // already set.
                    ad.listener.onAdOpened(ad, ad);
                }
                try {
                    ViewGroup rootView = findViewById(R.id.root_view);
                    ViewGroup adContainer = rootView.findViewById(R.id.ad_container);
                    ViewGroup ignoreRegion = rootView.findViewById(R.id.ignore_region);
                    // May return null; then only the region and root click listeners are set, no
                    // ad view is added, and didStart still becomes true.
                    View adView = adRenderer.createAdView(rootView, true);
                    ignoreRegion.setOnClickListener(new IgnoreRegionClickListener(this));
                    rootView.setOnClickListener(new RootViewClickListener(this));
                    if (adView != null) {
                        // If the ad view has no close button, findViewById returns null, the
                        // exception is swallowed below and the activity finishes.
                        adView.findViewById(R.id.native_ad_close_button).setOnClickListener(new CloseButtonClickListener(this));
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                        adView.setLayoutParams(layoutParams);
                        adContainer.addView(adView);
                    }
                    didStart = true;
                } catch (Exception ignored) { }
            }
        }
        if (!didStart) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        SortType.Companion companion = SortType.Companion;
    }

    @Override
    public void onDestroy() {
        SortType.Companion companion = SortType.Companion;
        NativeInterstitialAd ad = this.ad;
        if (ad != null && ad.listener != null) {
            ad.listener.onAdClosed(ad, ad);
        }
        // Clears the slot even when this instance never used it.
        pendingAd = null;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SortType.Companion companion = SortType.Companion;
    }
}
