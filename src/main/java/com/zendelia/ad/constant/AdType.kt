package com.zendelia.ad.constant

/**
 * Names the ad kinds passed to the loader, plus null_type.
 */
enum class AdType {
    null_type, banner, splash, interstitial, full_screen_video, rewarded_video
}
