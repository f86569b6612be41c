/*
 * Writes SDK messages to the Android log at info level, tag AdSdk.
 */
package com.zendelia.ad

import android.util.Log

class AdLogger {
    companion object {
        fun log(msg: String) {
            Log.i("AdSdk", msg)
        }
    }
}
