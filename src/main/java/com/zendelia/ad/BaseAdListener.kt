package com.zendelia.ad

/**
 * The events every ad kind's listener shares; AdHolder reports to this type.
 */
interface BaseAdListener {
    fun onAdOpened()
    fun onAdClicked()
    fun onAdClosed()
    fun onAdError(error: AdError)
}
