/*
 * Asks the ad server for the ads of one unit. It hands back the parsed list or an AdError.
 */
package com.zendelia.ad.net

import com.google.gson.Gson
import com.zendelia.ad.AdError
import com.zendelia.ad.AdErrors
import com.zendelia.ad.AdParam
import com.zendelia.ad.AdSdkManager
import com.zendelia.ad.net.http.HttpConfig
import com.zendelia.ad.net.http.HttpUtil
import org.json.JSONObject

class AdRequester {
    /**
     * Both callbacks run on the main thread. A non-zero code gives the server's own code and message.
     */
    fun request(adParam: AdParam, onSuccess: (List<AdItem>) -> Unit, onFailed: (AdError) -> Unit) {
        // Sends unitId, the app id, and the resolved app id and extra JSON from AdSdkManager.
        val body = JSONObject().put("unitId", adParam.unitId).put("appId", AdSdkManager.appId)
            .put("configAppId", AdSdkManager.resolveAppId()).put("extra", AdSdkManager.resolveExtraJson())
        HttpUtil.postJson(HttpConfig.baseUrl + "adservice/ads", body.toString(), {
            val res = JSONObject(it)
            // A reply without a code reads as -1 and so fails.
            if (res.optInt("code", -1) == 0) {
                // A missing data field parses as "[]", giving an empty list.
                onSuccess(Gson().fromJson(res.optString("data", "[]"), Array<AdItem>::class.java).toList())
            } else {
                // For example, {"code":3,"message":"x"} gives AdError(3, "x").
                onFailed(AdError(res.optInt("code", -1), res.optString("message")))
            }
        }, { onFailed(AdErrors.internalError) })
    }
}
