/*
 * Builds a banner view around an AdHolder: the builder gathers context, unit id, container and
 * size, and the init block gives the holder an AdMediumLoader that builds media through an
 * AdViewFactory and reports back to the holder as its listener. loadAd, show and destroy forward
 * to the holder. In CODE mode the given unit id is requested; otherwise AdSize.banner's unit id is
 * used with the AdType.banner cache entry. The builder has no loadMode setter, so built views use
 * CODE.
 */
package com.zendelia.ad

import android.content.Context
import android.view.ViewGroup
import com.zendelia.ad.constant.AdSize
import com.zendelia.ad.constant.AdType
import com.zendelia.ad.constant.LoadMode
import com.zendelia.ad.holder.AdHolder
import com.zendelia.ad.factory.AdViewFactory

class AdView private constructor(unitId: String, container: ViewGroup, width: Int, height: Int, context: Context, loadMode: LoadMode) {

    private val adHolder = AdHolder()

    fun setListener(listener: AdListener) {
        adHolder.listener = listener
    }

    fun loadAd() {
        adHolder.load()
    }

    fun show() {
        adHolder.show()
    }

    fun destroy() {
        adHolder.destroy()
    }

    val adTitle: String
        get() = adHolder.successUnitIds

    val adDesc: String
        get() = adHolder.failUnitIds

    class Builder {

        /**
         * build() throws UninitializedPropertyAccessException if setContext, setUnitId or
         * setContainer was never called.
         */
        private lateinit var context: Context
        private lateinit var unitId: String
        private lateinit var container: ViewGroup
        /**
         * Width and height stay 0 unless set.
         */
        private var width: Int = 0
        private var height: Int = 0
        private var loadMode: LoadMode = LoadMode.CODE

        fun setContext(context: Context): Builder {
            this.context = context
            return this
        }

        fun setUnitId(unitId: String): Builder {
            this.unitId = unitId
            return this
        }

        fun setContainer(container: ViewGroup): Builder {
            this.container = container
            return this
        }

        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }

        fun setHeight(height: Int): Builder {
            this.height = height
            return this
        }

        fun build(): AdView {
            return AdView(unitId, container, width, height, context, loadMode)
        }

    }

    init {
        val resolveAdId = if (loadMode == LoadMode.CODE) unitId else AdSize.banner.unitId
        val adParam = AdParam(resolveAdId)
        adHolder.setLoader(AdMediumLoader(adParam, adHolder, AdViewFactory(context, container, width, height, adHolder), AdType.banner, loadMode))
    }
}
