package com.zendelia.ad.medium

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import com.zendelia.ad.AdNode

/**
 * Banner and splash add their view to the container on show (splash closes itself after
 * SPLASH_MS); without a container (interstitial) the caller adds the view given to onAdLoaded.
 */
class PictureMedium(context: Context, node: AdNode, listener: AdMediumListener, private val container: ViewGroup?,
                    private val width: Int, private val height: Int, private val splash: Boolean) : AdMedium(context, node, listener) {
    private val handler = Handler(Looper.getMainLooper())

    override fun load() = fetch(info.picUrls?.firstOrNull()) {
        val image = ImageView(context).apply { setImageBitmap(BitmapFactory.decodeFile(it.path)); adjustViewBounds = true }
        it.delete()
        val v = frame(image, if (splash) "skip" else "close")
        v.layoutParams = ViewGroup.LayoutParams(if (width > 0) width else -1, if (height > 0) height else -2)
        listener.onAdLoaded(node.adId, v)
    }

    override fun show() {
        container?.addView(view)
        listener.onAdOpened()
        if (splash) handler.postDelayed({ close() }, SPLASH_MS)
    }

    override fun destroy() {
        handler.removeCallbacksAndMessages(null)
        super.destroy()
    }

    companion object {
        const val SPLASH_MS = 5000L
    }
}
