package com.zendelia.ad

import com.tencent.klevin.KleinManager

/**
 * Logs the outcome of klein initialization, success or code with message.
 */
class KleinCallback : KleinManager.InitCallback {
    override fun onSuccess() = AdLogger.log("klein init success")

    override fun onError(code: Int, message: String?) = AdLogger.log("klein init error $code $message")
}
