package com.zendelia.ad.factory

import android.content.Context
import com.zendelia.ad.AdNode
import com.zendelia.ad.medium.AdMediumListener
import com.zendelia.ad.medium.VideoMedium

/**
 * Makes a VideoMedium for a node with at least one ad info entry, and null otherwise, a null list
 * included.
 */
class VideoAdFactory(private val context: Context, private val callback: AdMediumListener) : AdFactory {
    override fun createMedium(node: AdNode) = if (node.adInfo.isNullOrEmpty()) null else VideoMedium(context, node, callback)
}
