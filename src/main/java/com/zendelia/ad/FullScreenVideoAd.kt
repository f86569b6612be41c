/*
 * Full-screen video ad on BaseAd with a VideoAdFactory and a fixed CODE load mode. The listener
 * set here receives the events the shared holder routes, including the no-argument loaded event.
 */
package com.zendelia.ad

import android.content.Context
import com.zendelia.ad.constant.AdType
import com.zendelia.ad.constant.LoadMode
import com.zendelia.ad.factory.VideoAdFactory
import com.zendelia.ad.holder.AdHolder

class FullScreenVideoAd private constructor(h: AdHolder, context: Context, unitId: String) :
    BaseAd(h, unitId, VideoAdFactory(context, h), AdType.full_screen_video, LoadMode.CODE) {

    fun setListener(listener: FullScreenVideoListener) {
        holder.listener = listener
    }

    class Builder {
        private lateinit var context: Context
        private lateinit var unitId: String
        fun setContext(v: Context) = apply { context = v }
        fun setUnitId(v: String) = apply { unitId = v }
        /**
         * Throws if context or unitId was never set, since both are lateinit.
         */
        fun build() = FullScreenVideoAd(AdHolder(), context, unitId)
    }
}
