/*
 * Supplies the app id and extra JSON; AdSdkManager replaces null results with defaults.
 */
package com.zendelia.ad

import org.json.JSONObject

interface ConfigProvider {

    fun getAppId(): String?
    fun getExtraJson(): JSONObject?
}
