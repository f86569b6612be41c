/*
 * Hands the Boolean outcome of a guide-click request to onResult, or the failure code and message
 * to onError, logging each with dspCode.
 */
package com.zendelia.ad.net.http.callback

import com.google.gson.Gson
import com.zendelia.ad.AdLogger

class GuideClickCallback(
    private val dspCode: String,
    private val onResult: ((isSuccess: Boolean) -> Unit),
    private val onError: ((code: Int, message: String) -> Unit)
) : HttpCallback() {
    override fun onSuccess(data: Boolean) {
        AdLogger.log("onGuideClick dspCode = $dspCode ${Gson().toJson(data)}")
        onResult(data)
    }

    override fun onFailure(code: Int, message: String) {
        // Superclass failure handling runs before this class logs and forwards the error.
        super.onFailure(code, message)
        AdLogger.log("onGuideClick dspCode = $dspCode code = $code message = $message")
        onError(code, message)
    }
}
