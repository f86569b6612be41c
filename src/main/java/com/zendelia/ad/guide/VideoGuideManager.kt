package com.zendelia.ad.guide

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

/**
 * After a delay within showTimeout a full-window guide covers the top activity. A click reports
 * true (and closes it when closeOnClick); closeTimeout without a click closes it and reports false.
 */
object VideoGuideManager {
    private const val GUIDE_TYPE = 1
    private var config: VideoGuideConfig? = null
    private val handler = Handler(Looper.getMainLooper())

    fun init(config: VideoGuideConfig) {
        this.config = config
    }

    fun setActivityList(list: List<Activity>) {
        val c = config?.takeIf { it.enabled } ?: return
        val activity = list.lastOrNull() ?: return
        handler.postDelayed({
            var clicked = false
            val guide = View(activity).apply { setBackgroundColor(Color.parseColor(c.backgroundColor)) }
            val close = { (guide.parent as? ViewGroup)?.removeView(guide) }
            guide.setOnClickListener {
                clicked = true
                c.guideListener?.onGuideClick(true)
                if (c.closeOnClick) close()
            }
            activity.addContentView(guide, ViewGroup.LayoutParams(-1, -1))
            c.guideListener?.onGuideShow(GUIDE_TYPE, "show")
            handler.postDelayed({
                if (!clicked) c.guideListener?.onGuideClick(false)
                close()
            }, c.closeTimeout.random())
        }, c.showTimeout.random())
    }
}
