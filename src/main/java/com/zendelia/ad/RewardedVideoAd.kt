/*
 * Rewarded video ad on BaseAd with a VideoAdFactory. Its Builder also hands an optional order id
 * to the holder.
 */
package com.zendelia.ad

import android.content.Context
import com.zendelia.ad.constant.AdType
import com.zendelia.ad.constant.LoadMode
import com.zendelia.ad.factory.VideoAdFactory
import com.zendelia.ad.holder.AdHolder

class RewardedVideoAd private constructor(h: AdHolder, context: Context, unitId: String, loadMode: LoadMode) :
    BaseAd(h, unitId, VideoAdFactory(context, h), AdType.rewarded_video, loadMode) {

    fun setListener(listener: RewardedVideoListener) {
        holder.listener = listener
    }

    class Builder {
        private lateinit var context: Context
        private lateinit var unitId: String
        /**
         * Stays null unless set. The holder's reward event reports isNeedAttestation true only
         * when the id is non-empty, e.g. "" gives false.
         */
        private var orderId: String? = null
        private var loadMode = LoadMode.CODE
        fun setContext(v: Context) = apply { context = v }
        fun setUnitId(v: String) = apply { unitId = v }
        fun setOrderId(v: String?) = apply { orderId = v }
        fun setLoadMode(v: LoadMode) = apply { loadMode = v }
        /**
         * orderId is set on the new holder before BaseAd attaches the loader.
         */
        fun build() = RewardedVideoAd(AdHolder().also { it.orderId = orderId }, context, unitId, loadMode)
    }
}
