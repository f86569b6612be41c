package com.zendelia.ad.medium

import android.view.View
import com.zendelia.ad.AdError

interface AdMediumListener {
    /** From the loader, once no medium is left. */
    fun onError(error: AdError)

    /** From a medium that could not load; the loader then tries the next node. */
    fun onLoadFailed(adId: String?, error: AdError)
    fun onAdLoaded(adId: String?, view: View?)
    fun onAdOpened()
    fun onAdClicked()
    fun onAdClosed()
    fun onVideoCached()
    fun onVideoComplete()
}
