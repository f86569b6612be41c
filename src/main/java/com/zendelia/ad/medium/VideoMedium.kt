/*
 * Plays a cached video ad. load reports loaded then cached, and show builds a VideoView inside the
 * shared close frame. Completion goes to onVideoComplete, which AdHolder turns into the reward
 * event.
 */
package com.zendelia.ad.medium

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.VideoView
import com.zendelia.ad.AdNode
import java.io.File

/**
 * The video is fetched to a cache file on load and played full screen over the activity on show.
 */
class VideoMedium(context: Context, node: AdNode, listener: AdMediumListener) : AdMedium(context, node, listener) {
    private var file: File? = null
    private var video: VideoView? = null

    override fun load() = fetch(info.videoUrl) {
        file = it
        // No view is passed, since show adds the video to the activity itself.
        listener.onAdLoaded(node.adId, null)
        listener.onVideoCached()
    }

    override fun show() {
        val v = VideoView(context)
        video = v
        // Needs a finished load: file is null before, and this throws.
        v.setVideoPath(file!!.path)
        v.setOnCompletionListener { listener.onVideoComplete() }
        (context as Activity).addContentView(frame(v, "close").apply { setBackgroundColor(Color.BLACK) }, ViewGroup.LayoutParams(-1, -1))
        v.start()
        listener.onAdOpened()
    }

    override fun destroy() {
        video?.stopPlayback()
        // Deletes the cached file, so the video cannot play again after destroy.
        file?.delete()
        super.destroy()
    }
}
