/*
 * Adds video cached and video complete events to loaded-ad events.
 */
package com.zendelia.ad

interface FullScreenVideoListener : AdListener {
    fun onVideoCached()
    fun onVideoComplete()
}
