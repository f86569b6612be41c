/*
 * Splash ad on BaseAd that draws a picture into the given container in splash mode, with a fixed
 * CODE load mode.
 */
package com.zendelia.ad

import android.app.Activity
import android.view.ViewGroup
import com.zendelia.ad.constant.AdType
import com.zendelia.ad.constant.LoadMode
import com.zendelia.ad.factory.AdViewFactory
import com.zendelia.ad.holder.AdHolder

class SplashAd private constructor(h: AdHolder, activity: Activity, container: ViewGroup, adId: String) :
    BaseAd(h, adId, AdViewFactory(activity, container, 0, 0, h, true), AdType.splash, LoadMode.CODE) {

    fun setAdListener(listener: SplashAdListener) {
        holder.listener = listener
    }

    /**
     * Same call as loadAd.
     */
    fun load() = loadAd()

    class Builder {
        private lateinit var activity: Activity
        private lateinit var container: ViewGroup
        private lateinit var adId: String
        fun setActivity(v: Activity) = apply { activity = v }
        fun setContainer(v: ViewGroup) = apply { container = v }
        fun setAdId(v: String) = apply { adId = v }
        fun build() = SplashAd(AdHolder(), activity, container, adId)
    }
}
