/*
 * Interstitial ad that renders pictures through an AdViewFactory with no container, so the caller
 * must place the view handed to InterstitialListener.onAdLoaded.
 */
package com.zendelia.ad

import android.content.Context
import com.zendelia.ad.constant.AdType
import com.zendelia.ad.constant.LoadMode
import com.zendelia.ad.factory.AdViewFactory
import com.zendelia.ad.holder.AdHolder

class InterstitialAd private constructor(h: AdHolder, context: Context, unitId: String, width: Int, height: Int, loadMode: LoadMode) :
    BaseAd(h, unitId, AdViewFactory(context, null, width, height, h), AdType.interstitial, loadMode) {

    fun setListener(listener: InterstitialListener) {
        holder.listener = listener
    }

    class Builder {
        private lateinit var context: Context
        private lateinit var unitId: String
        /**
         * 0 means unset: PictureMedium then uses match-parent width and wrap-content height, e.g.
         * width 600 and height 0 give a 600 px wide view with wrapped height.
         */
        private var width = 0
        private var height = 0
        /**
         * CODE unless setLoadMode changes it.
         */
        private var loadMode = LoadMode.CODE
        fun setContext(v: Context) = apply { context = v }
        fun setUnitId(v: String) = apply { unitId = v }
        fun setWidth(v: Int) = apply { width = v }
        fun setHeight(v: Int) = apply { height = v }
        fun setLoadMode(v: LoadMode) = apply { loadMode = v }
        fun build() = InterstitialAd(AdHolder(), context, unitId, width, height, loadMode)
    }
}
