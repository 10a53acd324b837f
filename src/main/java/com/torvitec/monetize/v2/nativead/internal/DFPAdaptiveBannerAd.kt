/*
 * Loads an Ad Manager banner for an AdmobNativeAd. createLoader hands the owner's state to
 * BannerLoader, whose load2 checks the configured sizes, builds an AdManagerAdView and starts the
 * request. SDK callbacks come back through its listener: a successful load is cached, reported and
 * then delivered unless cancelled. Both kinds of failure go through notifyLoadFailed, which
 * reports the error and passes the code to the owner.
 */
package com.torvitec.monetize.v2.nativead.internal

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.torvitec.monetize.v2.MXAdError
import metadata.MetadataProvider
import org.json.JSONObject
import reporting.AdEventReporter
import tracker.AdTracker
import util.SortType

class DFPAdaptiveBannerAd(
    context: Context,
    type: AdType,
    id: String,
    layoutId: Int,
    metadataProvider: MetadataProvider,
    metadata: JSONObject
) : AdmobNativeAd(context, type, id, layoutId, metadataProvider, metadata) {
    /**
     * Each call builds a new loader bound to this ad, so the loader reads the owner's cache,
     * request settings and callbacks through that reference.
     */
    override fun createLoader(): AdmobNativeAd.NativeAdLoader =
        BannerLoader(
            this,
            context,
            id,
            type.type(),
            loadState,
            metadataProvider,
            metadata,
            tracker
        )

    /**
     * index, adConfig and analytics are kept as properties because the listener reads them only
     * later, when the SDK calls back after loading.
     */
    open class BannerLoader(
        owner: AdmobNativeAd,
        context: Context,
        adUnitId: String,
        adType: String,
        val index: Int,
        val adConfig: MetadataProvider,
        config: JSONObject,
        val analytics: AdTracker
    ) :
        AdmobNativeAd.NativeAdLoader(owner, context, adUnitId, adType, index, adConfig, config, null, analytics) {
        override fun load2(request: AdManagerAdRequest) {
            val adSizes = adSizes
            // With no configured size the request is never sent: the failure is reported as
            // DFP_ILLEGAL_BANNER_SIZE and no view is created.
            if (adSizes.isEmpty()) {
                notifyLoadFailed(
                    MXAdError.DFP_ILLEGAL_BANNER_SIZE.code,
                    MXAdError.DFP_ILLEGAL_BANNER_SIZE.message
                )
                return
            }
            val adView = AdManagerAdView(context)
            adView.adUnitId = adUnitId
            // The standard banner is always offered next to the configured sizes
            adView.setAdSizes(*adSizes, AdSize.BANNER)


            // Clicks and closes are only logged, while impressions and opens are forwarded to the
            // owner.
            adView.adListener = object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    SortType.logCode(DEFAULT_LOG_CODE) { "onAdClicked : $adUnitId" }
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    SortType.logCode(DEFAULT_LOG_CODE) { "onAdClosed : $adUnitId" }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    notifyLoadFailed(
                        error.code,
                        error.message
                    )
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    owner.onAdImpression()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // Metadata is read from the provider when the load completes, not when the
                    // request started.
                    val data = NativeAdData.builder()
                        .view(adView)
                        .adUnitId(adUnitId)
                        .adType(adType)
                        .metadata(adConfig.provideMetadata())
                        .index(index)
                        .requestTime(requestTime)
                        .build()
                    // The cache is written before the cancel check, so a cancelled load still
                    // leaves its result in the owner's cache.
                    owner.cache.value = data
                    // Event 2 is reported for every completed load. If the reporter is null, only
                    // the reporting is skipped.
                    val eventParams = analytics.buildParams(data)
                    (analytics.reporter() as AdEventReporter?)?.report(2, eventParams)
                    if (!cancelled) {
                        owner.deliver(data, false)
                    }
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    owner.onAdOpened()
                }
            }
            // The request is built from the owning ad's settings, not from the passed request
            adView.loadAd(owner.type.requestFactory.create(adType, owner.requestParams, owner.offlineAd))
        }
        
        // This is the shared failure path for an empty size list and for an SDK load error. It
        // logs the message, reports event 3 with the request time, then passes the code to the
        // owner even when there is no reporter.
        fun notifyLoadFailed(code: Int, msg: String) {
            SortType.logCode(DEFAULT_LOG_CODE) { "onAdFailedToLoad error:$msg" }
            val eventParams = analytics.buildErrorParams(owner, msg, code, requestTime)
            (analytics.reporter() as AdEventReporter?)?.report(3, eventParams)
            owner.notifyError(code)
        }
    }

    companion object {
        @JvmField
        val DEFAULT_LOG_CODE = 0
    }
}
