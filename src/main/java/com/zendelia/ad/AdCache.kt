package com.zendelia.ad

import com.zendelia.ad.constant.AdType
import com.zendelia.ad.net.AdItem

/**
 * Shared across all loaders; each ad type's list loses an item as its ad is tried (QUEUE mode).
 */
object AdCache {

    val cache: MutableMap<AdType, MutableList<AdItem>> = mutableMapOf()

}
