/*
 * Receives a boolean answer. Failures are only logged unless a subclass overrides onFailure.
 */
package com.zendelia.ad.net.http.callback

import com.zendelia.ad.AdLogger

abstract class HttpCallback {
    abstract fun onSuccess(data: Boolean)

    open fun onFailure(code: Int, message: String) {
        AdLogger.log("http failure $code $message")
    }
}
