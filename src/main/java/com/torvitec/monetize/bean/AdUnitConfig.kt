/*
 * Holds one ad unit's settings. parseMeta fills them from a JSON object through Gson, and
 * cloneSelf copies them field by field. Gson skips the fields marked @Transient, so ttl,
 * adPlacementName and adChoicesPosition keep their defaults after parsing and must be set in code.
 */
package com.torvitec.monetize.bean

import androidx.annotation.Keep
import com.google.gson.Gson
import org.json.JSONObject

@Keep
class AdUnitConfig {
    var id: String = ""
    var type: String = ""
    var placementId: String = ""
    var banner: Boolean = false
    var url: String? = null
    var icon: String? = null
    var noFillTimeout: Int = 15
    @Transient
    var ttl: Int = -1
    var skipTime: Int = -1
    var adBreakTime: Int = 0
    var bannerSize: MutableList<String> = mutableListOf()
    var bannerInterval: Int = -1
    var maxClickPerDay: Int = -1
    var maxShowPerDay: Int = -1


    @Transient
    var adPlacementName: String? = null

    @Transient
    var adChoicesPosition: Int = 1

    fun cloneSelf(): AdUnitConfig {
        val adUnit = AdUnitConfig()
        adUnit.id = id
        adUnit.type = type
        adUnit.banner = banner
        adUnit.ttl = ttl
        adUnit.url = url
        adUnit.icon = icon
        adUnit.maxClickPerDay = maxClickPerDay
        adUnit.maxShowPerDay = maxShowPerDay
        adUnit.adChoicesPosition = adChoicesPosition
        adUnit.adPlacementName = adPlacementName
        adUnit.noFillTimeout = noFillTimeout
        adUnit.bannerInterval = bannerInterval
        adUnit.placementId = placementId
        adUnit.skipTime = skipTime
        adUnit.adBreakTime = adBreakTime
        // A new list is made so that edits to the clone's bannerSize do not change this instance.
        adUnit.bannerSize = ArrayList(bannerSize)
        return adUnit
    }

    override fun toString(): String {
        return "AdUnit(id='$id', type='$type', banner=$banner, bannerSize=$bannerSize)"
    }

    companion object {
        @JvmStatic
        fun parseMeta(metadata: JSONObject?): AdUnitConfig {
            // Null metadata is parsed as an empty object, which gives an instance with all its
            // defaults.
            return Gson().fromJson(metadata?.toString() ?: "{}", AdUnitConfig::class.java)
        }
    }
}
