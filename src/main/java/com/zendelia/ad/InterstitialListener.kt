package com.zendelia.ad

import android.view.View

/**
 * Delivers the loaded ad's view, possibly null, plus shared events.
 */
interface InterstitialListener : BaseAdListener {
    fun onAdLoaded(view: View?)
}
