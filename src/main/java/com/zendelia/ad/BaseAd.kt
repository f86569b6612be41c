/*
 * Ties one AdHolder to one AdMediumLoader and forwards the public load, show and destroy calls to
 * the holder.
 */
package com.zendelia.ad

import com.zendelia.ad.constant.AdType
import com.zendelia.ad.constant.LoadMode
import com.zendelia.ad.factory.AdFactory
import com.zendelia.ad.holder.AdHolder

/**
 * What SplashAd, InterstitialAd and the video ads share: one holder over one loader.
 */
open class BaseAd internal constructor(internal val holder: AdHolder, unitId: String, factory: AdFactory, type: AdType, loadMode: LoadMode) {
    /**
     * Registers the loader before any public call, since holder.load does nothing while no loader
     * is set.
     */
    init {
        holder.setLoader(AdMediumLoader(AdParam(unitId), holder, factory, type, loadMode))
    }

    fun loadAd() {
        holder.load()
    }

    fun show() {
        holder.show()
    }

    fun destroy() {
        holder.destroy()
    }

    /**
     * Both results are JSON array strings of adIds, "[]" before any load.
     */
    fun getSuccessUnitIds() = holder.successUnitIds

    fun getFailUnitIds() = holder.failUnitIds
}
