package com.zendelia.ad.guide

import lib.util.DelayRange

/**
 * Settings for the video guide overlay, created only through its Builder, which returns the one
 * instance it fills.
 */
class VideoGuideConfig private constructor() {
    /**
     * Off by default; VideoGuideManager does nothing while enabled is false.
     */
    var enabled = false
    /**
     * Both timeouts default to DelayRange(0, 0). backgroundColor defaults to a fully transparent
     * ARGB string that Color.parseColor reads.
     */
    var showTimeout = DelayRange(0, 0)
    var closeTimeout = DelayRange(0, 0)
    var backgroundColor = "#00000000"
    var closeOnClick = false
    var guideListener: VideoGuideListener? = null

    class Builder {
        private val c = VideoGuideConfig()
        fun setEnabled(v: Boolean) = apply { c.enabled = v }
        fun setShowTimeout(v: DelayRange) = apply { c.showTimeout = v }
        fun setCloseTimeout(v: DelayRange) = apply { c.closeTimeout = v }
        fun setBackgroundColor(v: String) = apply { c.backgroundColor = v }
        fun setCloseOnClick(v: Boolean) = apply { c.closeOnClick = v }
        fun setGuideListener(v: VideoGuideListener) = apply { c.guideListener = v }
        fun build() = c
    }
}
