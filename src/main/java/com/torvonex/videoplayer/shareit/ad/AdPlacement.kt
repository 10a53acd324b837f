/*
 * Lists the screens that can show native ads. Each placement builds its ad path by appending one
 * segment to a base Uri from Ads and lists the AdStyles it supports. getAdStyle resolves a style
 * name against that list, and getAdLayoutId turns the resolved style into a layout resource. When
 * a placement overrides nothing but adPath, it supports no styles and defaults to None.
 */
package com.torvonex.videoplayer.shareit.ad

import android.net.Uri

import androidx.annotation.Keep

import ads.Ads

import java.util.ArrayList
import java.util.Locale

/**
 * Ad placements with their ad paths and supported styles.
 */
@Keep
enum class AdPlacement {
    /**
     * Only adPath is overridden here, so the placement has no supported styles, defaultStyle is
     * None, and getAdLayoutId returns -1 for any name.
     */
    GlobalNativeAds {
        // The getter builds a new Uri on every access.
        override val adPath: Uri
            get() = Ads.GLOBAL_NATIVE_ADS.buildUpon()
                .appendPath("globalNativeAds").build()
    },
    LocalMusicList {
        override val adPath: Uri
            get() = Ads.MEDIA_PLACE.buildUpon()
                .appendPath("localMusicList").build()

        override fun supportedStyles(): List<AdStyle> {
            return listOf(
                AdStyle.BigCover,
                AdStyle.ListSlide
            )
        }

        override fun defaultStyle(): AdStyle = AdStyle.BigCover
    },
    WhatsAppList {
        override val adPath: Uri
            get() = Ads.MEDIA_PLACE.buildUpon()
                .appendPath("whatsAppList").build()

        override fun supportedStyles(): List<AdStyle> {
            return listOf(AdStyle.ListSlide, AdStyle.BigCover)
        }

        // This override matters: the base rule would pick the first listed style, ListSlide, but
        // the default here is BigCover.
        override fun defaultStyle(): AdStyle {
            return AdStyle.BigCover
        }
    },
    MXTubeList {
        override val adPath: Uri
            get() = Ads.MXTUBE_PLACE.buildUpon()
                .appendPath("mxTubeList").build()

        override fun supportedStyles(): List<AdStyle> {
            return listOf(AdStyle.MXTube)
        }

        override fun defaultStyle(): AdStyle {
            return AdStyle.MXTube
        }
    },
    MyDownloads {
        override val adPath: Uri
            get() = Ads.MXTUBE_PLACE.buildUpon()
                .appendPath("myDownloads").build()

        override fun supportedStyles(): List<AdStyle> {
            return listOf(AdStyle.TRAY_NATIVE_320_100)
        }

        override fun defaultStyle(): AdStyle {
            return AdStyle.TRAY_NATIVE_320_100
        }
    },
    MyDownloadsWeb {
        override val adPath: Uri
            get() = Ads.MXTUBE_PLACE.buildUpon()
                .appendPath("myDownloadsWeb").build()

        override fun supportedStyles(): List<AdStyle> {
            return listOf(AdStyle.TRAY_NATIVE_320_100)
        }

        override fun defaultStyle(): AdStyle {
            return AdStyle.TRAY_NATIVE_320_100
        }
    },
    MyDownloadEpisodes {
        override val adPath: Uri
            get() = Ads.MXTUBE_PLACE.buildUpon()
                .appendPath("myDownloadEpisodes").build()

        override fun supportedStyles(): List<AdStyle> {
            return listOf(AdStyle.TRAY_NATIVE_320_100)
        }

        override fun defaultStyle(): AdStyle {
            return AdStyle.TRAY_NATIVE_320_100
        }
    },
    /**
     * Here and in OttBetweenTraysWebSeries the path segment differs from the constant name.
     */
    OttBetweenTraysMovies {
        override val adPath: Uri
            get() = Ads.MXTUBE_PLACE.buildUpon()
                .appendPath("movies").build()

        override fun supportedStyles(): List<AdStyle> {
            return listOf(AdStyle.TRAY_NATIVE_320_100)
        }

        override fun defaultStyle(): AdStyle {
            return AdStyle.TRAY_NATIVE_320_100
        }
    },
    OttBetweenTraysWebSeries {
        override val adPath: Uri
            get() = Ads.MXTUBE_PLACE.buildUpon()
                .appendPath("webseries").build()

        override fun supportedStyles(): List<AdStyle> {
            return listOf(AdStyle.TRAY_NATIVE_320_100)
        }

        override fun defaultStyle(): AdStyle {
            return AdStyle.TRAY_NATIVE_320_100
        }
    };

    companion object

    abstract val adPath: Uri

    /**
     * Returns a new empty list on each call.
     */
    open fun supportedStyles(): List<AdStyle> = ArrayList()

    /**
     * Falls back to the first supported style, or to None when the list is empty.
     */
    open fun defaultStyle(): AdStyle =
        supportedStyles().firstOrNull() ?: AdStyle.None

    /**
     * Lowercases the whole URI string, scheme and authority included, with Locale.US so the result
     * does not depend on the device locale. For example, a path ending in localMusicList ends in
     * localmusiclist.
     */
    fun getAdPathLowercase(): Uri = Uri.parse(adPath.toString().lowercase(Locale.US))

    /**
     * Worked example for LocalMusicList: "listslide" matches ListSlide ignoring case.
     * "Grid3Columns" is not supported there and gives BigCover, and null also gives BigCover.
     */
    fun getAdStyle(styleName: String?): AdStyle =
        if (styleName == null) defaultStyle() else {
            supportedStyles().find {
                it.name.equals(styleName, true)
            } ?: defaultStyle()
        }

    fun getAdLayoutId(styleName: String?): Int {
        val adStyle = getAdStyle(styleName)
        return adStyle.getLayoutId()
    }
}
