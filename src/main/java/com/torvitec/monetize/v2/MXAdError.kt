/*
 * Defines an error value made of an integer code and a message, plus a fixed catalog of shared
 * error instances. The catalog codes fall in negative blocks of ten thousand, grouped by the
 * source named in each constant (-10000s general, then -20000s, -30000s and so on). Because of
 * these blocks, the leading digit alone tells which group a code belongs to. Instances marked
 * @JvmField read as plain static fields from Java, while the rest stay private to the companion.
 * internalError turns a code into an AdError from the com.facebook.ads library.
 */
package com.torvitec.monetize.v2

import android.text.TextUtils
import androidx.annotation.Keep
import com.facebook.ads.AdError
import java.util.Locale

@Keep
class MXAdError(val code: Int, message: String) {

    /**
     * An empty incoming message is replaced so every instance carries readable text; for example
     * MXAdError(5, "") reports "unknown error".
     */
    val message: String = if (TextUtils.isEmpty(message)) "unknown error" else message

    companion object {

        private const val MESSAGE_LOAD_TOO_FREQUENTLY = "Ad was re-load too frequently"
        private const val MESSAGE_NET_WORK = "Network Error"

        private val NETWORK_ERROR = MXAdError(-10000, MESSAGE_NET_WORK)
        @JvmField
        val LOAD_TOO_FREQUENTLY = MXAdError(-10001, MESSAGE_LOAD_TOO_FREQUENTLY)
        @JvmField
        val AD_IS_SHOWING = MXAdError(-10002, "Ad is Showing")
        @JvmField
        val NO_FILL_REQUEST_LIMITED = MXAdError(-10004, "Ads are not filled, requests are limited")
        @JvmField
        val AD_ALREADY_AVAILABLE = MXAdError(-10005, "Ad already available")
        @JvmField
        val MX_AD_DISABLE_REQUEST = MXAdError(-10006, "Ad is disabled request")
        @JvmField
        val DFP_OPEN_AD_SHOW_FAILED = MXAdError(-20001, "dfp open ad show failed")
        private val DFP_NATIVE_IN_APP_VIDEO_SHOW_FAILED = MXAdError(-20002, "dfp native in app video show failed")
        @JvmField
        val DFP_ILLEGAL_BANNER_SIZE = MXAdError(-20003, "illegal dfp banner size")
        private val INMOBI_INTERSTITIAL_SHOW_FAILED = MXAdError(-30001, "inmobi interstitial show failed")
        private val INMOBI_INTERSTITIAL_LOAD_FAILED = MXAdError(-30002, "inmobi interstitial load failed")
        private val INMOBI_BANNER_SHOW_FAILED = MXAdError(-30003, "inmobi banner show failed")
        private val APP_NEXT_NATIVE_LOAD_FAILED = MXAdError(-40001, "app next native load failed")
        private val APP_NEXT_BANNER_LOAD_FAILED = MXAdError(-40002, "app next banner load failed")
        private val APP_NEXT_SUGGESTED_LOAD_FAILED = MXAdError(-40003, "app next suggested load failed")
        private val APP_NEXT_BANNER_SHOW_FAILED = MXAdError(-40004, "app next banner show failed")
        private val APP_NEXT_SUGGESTED_SHOW_FAILED = MXAdError(-40005, "app next suggested show failed")
        private val MX_AD_BLOCKED_BY_GDPR = MXAdError(-40101, "mx ad blocked by GDPR")
        private val APPLOVIN_BANNER_SHOW_FAILED = MXAdError(-50001, "applovin banner show failed")
        private val APPLOVIN_INTERSTITIAL_SHOW_FAILED = MXAdError(-50002, "applovin interstitial show failed")
        private val MX_AD_NATIVE_BANNER_SHOW_FAILED = MXAdError(-60001, "mx ad native banner show failed")
        private val MX_AD_IN_APP_VIDEO_SHOW_FAILED = MXAdError(-60002, "mx ad in app video show failed")
        private val MX_AD_INTERSTITIAL_SHOW_FAILED = MXAdError(-60003, "mx ad interstitial show failed")
        private val ABS_NATIVE_AD_SHOW_FAILED = MXAdError(-70001, "abs native ad show failed")
        @JvmField
        val ADMOB_NATIVE_AD_SHOW_FAILED = MXAdError(-80001, "admob native ad show failed")
    }

    fun internalError(errorCode: Int): AdError {
        // The code is interpolated into the template before formatting, so internalError(42)
        // yields the message "Internal error 42"; the result does not depend on this instance's
        // own code or message.
        return AdError(errorCode, String.format(Locale.US, "Internal error $errorCode", errorCode))
    }

}
