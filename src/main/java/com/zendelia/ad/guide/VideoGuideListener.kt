package com.zendelia.ad.guide

/**
 * Receives guide-shown events with a type and message, and click outcomes.
 */
interface VideoGuideListener {
    fun onGuideShow(type: Int, msg: String)
    fun onGuideClick(isClick: Boolean)
}
