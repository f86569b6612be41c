/*
 * Base for one ad creative built from an AdNode. Subclasses implement load then show and report
 * through AdMediumListener. It supplies the shared steps: downloading the creative into the cache
 * directory, wrapping the media in a clickable frame with a label that closes it, and removing
 * that frame on destroy or close.
 */
package com.zendelia.ad.medium

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.zendelia.ad.AdErrors
import com.zendelia.ad.AdNode
import com.zendelia.ad.net.http.HttpUtil
import java.io.File

abstract class AdMedium(protected val context: Context, protected val node: AdNode, protected val listener: AdMediumListener) {
    protected var view: View? = null
    /**
     * The node's first AdInfo. Both factories create a medium only for a non-empty list.
     */
    protected val info get() = node.adInfo!![0]

    abstract fun load()

    abstract fun show()

    open fun destroy() {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * Removes the view before the listener hears of the close.
     */
    protected fun close() {
        destroy()
        listener.onAdClosed()
    }

    /** Fetches the creative into a cache file; a failure reports the node as failed. */
    protected fun fetch(url: Any?, ok: (File) -> Unit) {
        // A null suffix gives the file a ".tmp" ending.
        val file = File.createTempFile("ad_", null, context.cacheDir)
        // A null url becomes the string "null", which fails as a URL and takes this failure path.
        HttpUtil.download(url.toString(), file, ok) {
            file.delete()
            listener.onLoadFailed(node.adId, AdErrors.renderError)
        }
    }

    /** The media with a close control; a click on the media opens the click url. */
    protected fun frame(media: View, label: String) = FrameLayout(context).also { f ->
        media.setOnClickListener {
            // A null clickUrl skips the browser intent, but the click is still reported.
            info.clickUrl?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            listener.onAdClicked()
        }
        f.addView(media, FrameLayout.LayoutParams(-1, -1))
        f.addView(TextView(context).apply { text = label; setOnClickListener { close() } },
            FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        // Stored so that destroy can later remove the frame from its parent.
        view = f
    }
}
