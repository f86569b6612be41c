package com.zendelia.ad

import com.zendelia.ad.constant.AdType
import com.zendelia.ad.net.AdItem

/**
 * Shared across all loaders; each ad type's list is consumed from the front as ads are tried.
 */
object AdCache {

    val cache: MutableMap<AdType, MutableList<AdItem>> = mutableMapOf()

}
