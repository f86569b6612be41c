/*
 * Relays an auto-click HTTP result to the caller's lambdas, tagging each log line with dspCode.
 */
package com.zendelia.ad.net.http.callback

import com.google.gson.Gson
import com.zendelia.ad.AdLogger

class AutoClickCallback(
    private val dspCode: String,
    private val onResult: ((isSuccess: Boolean) -> Unit),
    private val onError: ((code: Int, message: String) -> Unit)
) : HttpCallback() {
    override fun onSuccess(data: Boolean) {
        // Gson serialises the Boolean, so the log shows true or false.
        AdLogger.log("onAutoClick dspCode = $dspCode ${Gson().toJson(data)}")
        onResult(data)
    }

    override fun onFailure(code: Int, message: String) {
        // The base HttpCallback failure handling runs first, before logging and before onError is
        // called.
        super.onFailure(code, message)
        AdLogger.log("onAutoClick dspCode = $dspCode code = $code message = $message")
        onError(code, message)
    }
}
