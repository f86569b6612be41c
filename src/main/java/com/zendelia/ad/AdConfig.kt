/*
 * Collects the settings the ad SDK is given at start: app id, server address, debug flag, and app
 * id and key values for the tt, gdt, wind, oneway, klein, kuaishou and wannuo groups. Only the
 * nested Builder can create one, through the private constructor. Each Builder setter writes
 * straight into the single instance that Builder holds.
 */
package com.zendelia.ad

import android.content.Context

class AdConfig private constructor() {
    /**
     * lateinit, so reading it before setContext throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    var appId = ""
    var baseUrl = ""
    var debug = false
    /**
     * The app id fields accept null through their setters but start as an empty string, not null.
     */
    var ttAppId: String? = ""
    var ttKey = ""
    var gdtAppId: String? = ""
    var gdtKey = ""
    var windAppId: String? = ""
    var windPlacementId = ""
    var windKey = ""
    var onewayAppId: String? = ""
    var onewayKey = ""
    var kleinAppId: String? = ""
    var kleinKey = ""
    var kleinBundle = ""
    var kleinVersion = ""
    var kuaishouAppId: String? = ""
    var kuaishouKey = ""
    var wannuoAppId: String? = ""
    var wannuoKey = ""

    class Builder {
        private val c = AdConfig()
        fun setContext(v: Context) = apply { c.context = v }
        fun setAppId(v: String) = apply { c.appId = v }
        fun setServerUrl(v: String) = apply { c.baseUrl = v }
        fun setDebug(v: Boolean) = apply { c.debug = v }
        fun setTtId(v: String?) = apply { c.ttAppId = v }
        fun setTtChannelNo(v: String) = apply { c.ttKey = v }
        fun setGdtId(v: String?) = apply { c.gdtAppId = v }
        fun setGdtChannelNo(v: String) = apply { c.gdtKey = v }
        /**
         * The Sm setters fill the wind fields: setSmKey sets windPlacementId and setSmChannelNo
         * sets windKey.
         */
        fun setSmId(v: String?) = apply { c.windAppId = v }
        fun setSmKey(v: String) = apply { c.windPlacementId = v }
        fun setSmChannelNo(v: String) = apply { c.windKey = v }
        fun setOwId(v: String?) = apply { c.onewayAppId = v }
        fun setOwChannelNo(v: String) = apply { c.onewayKey = v }
        fun setKlId(v: String?) = apply { c.kleinAppId = v }
        fun setKlChannelNo(v: String) = apply { c.kleinKey = v }
        /**
         * setPackageName and setAppVersion fill kleinBundle and kleinVersion.
         */
        fun setPackageName(v: String) = apply { c.kleinBundle = v }
        fun setAppVersion(v: String) = apply { c.kleinVersion = v }
        fun setKsId(v: String?) = apply { c.kuaishouAppId = v }
        fun setKsChannelNo(v: String) = apply { c.kuaishouKey = v }
        fun setWnId(v: String?) = apply { c.wannuoAppId = v }
        fun setWnChannelNo(v: String) = apply { c.wannuoKey = v }
        /**
         * Returns the held instance itself, so later setter calls on the same Builder still change
         * the built config.
         */
        fun build() = c
    }
}
