/*
 * Makes a PictureMedium for each node that has ad info, passing on the container, size and splash
 * flag. A node without ad info gets null.
 */
package com.zendelia.ad.factory

import android.content.Context
import android.view.ViewGroup
import com.zendelia.ad.AdNode
import com.zendelia.ad.medium.AdMediumListener
import com.zendelia.ad.medium.PictureMedium

class AdViewFactory(private val context: Context, private val container: ViewGroup?, private val width: Int, private val height: Int,
                    private val callback: AdMediumListener, private val splash: Boolean = false) : AdFactory {
    /**
     * isNullOrEmpty covers both a null and an empty adInfo list.
     */
    override fun createMedium(node: AdNode) =
        if (node.adInfo.isNullOrEmpty()) null else PictureMedium(context, node, callback, container, width, height, splash)
}
