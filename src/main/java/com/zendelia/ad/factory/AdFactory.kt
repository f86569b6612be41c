package com.zendelia.ad.factory

import com.zendelia.ad.AdNode
import com.zendelia.ad.medium.AdMedium

interface AdFactory {
    /** Null for a node without a creative, so the loader moves on. */
    fun createMedium(node: AdNode): AdMedium?
}
