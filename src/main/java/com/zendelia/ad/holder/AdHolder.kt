package com.zendelia.ad.holder

import android.view.View
import com.zendelia.ad.AdError
import com.zendelia.ad.AdListener
import com.zendelia.ad.AdMediumLoader
import com.zendelia.ad.BaseAdListener
import com.zendelia.ad.FullScreenVideoListener
import com.zendelia.ad.InterstitialListener
import com.zendelia.ad.RewardedVideoListener
import com.zendelia.ad.medium.AdMediumListener
import org.json.JSONArray

/**
 * The one path every ad kind uses: the loader reports here, and the events go on to whichever
 * listener kind was set. successUnitIds / failUnitIds are the adIds that loaded / failed, as JSON
 * arrays.
 */
class AdHolder : AdMediumListener {
    var listener: BaseAdListener? = null
    var orderId: String? = null
    private var loader: AdMediumLoader? = null
    private val success = JSONArray()
    private val fail = JSONArray()

    val successUnitIds: String
        get() = success.toString()

    val failUnitIds: String
        get() = fail.toString()

    internal fun setLoader(loader: AdMediumLoader) {
        this.loader = loader
    }

    fun load() {
        loader?.loadAd()
    }

    fun show() {
        loader?.loadedAd?.show()
    }

    fun destroy() {
        loader?.loadedAd?.destroy()
    }

    override fun onError(error: AdError) {
        listener?.onAdError(error)
    }

    override fun onLoadFailed(adId: String?, error: AdError) {
        fail.put(adId)
        loader?.onLoadFailed(error)
    }

    override fun onAdLoaded(adId: String?, view: View?) {
        success.put(adId)
        when (val l = listener) {
            is AdListener -> l.onAdLoaded()
            is InterstitialListener -> l.onAdLoaded(view)
        }
    }

    override fun onAdOpened() {
        listener?.onAdOpened()
    }

    override fun onAdClicked() {
        listener?.onAdClicked()
    }

    override fun onAdClosed() {
        listener?.onAdClosed()
    }

    override fun onVideoCached() {
        (listener as? FullScreenVideoListener)?.onVideoCached()
    }

    /** A finished video earns the reward; attestation is needed when an order id was given. */
    override fun onVideoComplete() {
        (listener as? FullScreenVideoListener)?.onVideoComplete()
        (listener as? RewardedVideoListener)?.onReward(true, !orderId.isNullOrEmpty())
    }
}
