package com.zendelia.ad.constant

/**
 * Ad sizes, each with a unit id string; one entry.
 */
enum class AdSize(val unitId: String) {
    banner("banner")
}
