/*
 * Gives each native ad style its layout resource and the corner used for the AdChoices icon.
 * Styles that do not override the corner use TOP_LEFT; this applies to BigCover,
 * TRAY_NATIVE_320_100 and None.
 */
package com.torvonex.videoplayer.shareit.ad

import androidx.annotation.Keep

import ads.AdChoicesPosition

import com.torvonex.videoplayer.share.R

@Keep
enum class AdStyle {
    ListSlide {
        override fun getLayoutId(): Int {
            return R.layout.native_ad_media_list_slide
        }

        override fun getAdChoicesPosition(): AdChoicesPosition {
            return AdChoicesPosition.BOTTOM_LEFT
        }
    },
    Grid3Columns {
        override fun getLayoutId(): Int {
            return R.layout.native_ad_media_list_grid_3_columns
        }

        override fun getAdChoicesPosition(): AdChoicesPosition {
            return AdChoicesPosition.TOP_RIGHT
        }
    },
    BigCover {
        override fun getLayoutId(): Int {
            return R.layout.native_ad_list_big_cover_slide
        }
    },
    MXTube {
        override fun getLayoutId(): Int {
            return R.layout.native_ad_mx_tube_list
        }

        override fun getAdChoicesPosition(): AdChoicesPosition {
            return AdChoicesPosition.TOP_RIGHT
        }
    },
    TRAY_NATIVE_320_100 {
        override fun getLayoutId(): Int {
            return R.layout.native_ad_list_cover_left
        }
    },
    None {
        // None has no layout and returns -1, the value AdPlacement yields when a placement
        // supports no styles.
        override fun getLayoutId(): Int = -1
    };

    companion object

    /**
     * Every constant must supply its own layout, so adding a style without a layout fails to
     * compile.
     */
    abstract fun getLayoutId(): Int

    open fun getAdChoicesPosition(): AdChoicesPosition = AdChoicesPosition.TOP_LEFT

}
