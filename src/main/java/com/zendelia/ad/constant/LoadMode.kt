package com.zendelia.ad.constant

/**
 * Two load modes that the ad classes pass to their loader.
 */
enum class LoadMode {
    CODE, QUEUE
}
