/*
 * Adds a no-argument loaded event to the shared listener events.
 */
package com.zendelia.ad

interface AdListener : BaseAdListener {
    fun onAdLoaded()
}
