/*
 * Keeps global SDK settings and starts each third-party ad network whose app id is set. init must
 * run before appId, debug or context are read, because Delegates.notNull properties throw
 * IllegalStateException until assigned. Each network's init is skipped when its app id is null or
 * empty. A ConfigProvider set separately supplies the app id and extra JSON through the resolve
 * methods, which fall back to an empty string or an empty JSONObject when the provider or its
 * value is missing.
 */
package com.zendelia.ad

import android.content.Context
import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import com.qq.e.comm.managers.GDTADManager
import com.sigmob.windad.WindAdOptions
import com.sigmob.windad.WindAds
import com.tencent.klevin.KleinManager
import com.wannuosili.sdk.WNAdConfig
import com.wannuosili.sdk.WNAdSdk
import com.zendelia.ad.net.http.HttpConfig
import mobi.oneway.export.Ad.OnewaySdk
import org.json.JSONObject
import kotlin.properties.Delegates

object AdSdkManager {

    private var config: ConfigProvider? = null

    var appId: String by Delegates.notNull()

    var debug: Boolean by Delegates.notNull()

    /**
     * Stores the application context, not the caller's, so a short-lived Activity is not kept
     * alive by this object.
     */
    internal var context: Context by Delegates.notNull()

    fun setConfig(configProvider: ConfigProvider) {
        config = configProvider
    }

    fun resolveAppId(): String {
        return if (config != null && config?.getAppId() != null) config?.getAppId()!! else ""
    }

    fun resolveExtraJson(): JSONObject {
        return if (config != null && config?.getExtraJson() != null) config?.getExtraJson()!! else JSONObject()
    }

    fun init(adConfig: AdConfig) {
        appId = adConfig.appId
        debug = adConfig.debug
        context = adConfig.context.applicationContext

        // The base URL is set before any network starts, so HttpConfig is ready for requests made
        // after init.
        HttpConfig.setBaseUrl(adConfig.baseUrl)

        // 初始化头条SDK
        initToutiao(adConfig)
        // 初始化广点通SDK
        initGdt(adConfig)
        // 初始化Wind SDK
        initWindAds(adConfig)
        // 初始化ONEWAY的广告SDK
        initOneway(adConfig)
        // 初始化万诺摔SDK
        initWannuo(adConfig)
        // 初始化Klevin SDK
        initKlevin(adConfig)
        // 初始化快手SDK
        initKuaishou(adConfig)

    }

    fun initKuaishou(adConfig: AdConfig) {
        if (adConfig.kuaishouAppId != null && adConfig.kuaishouAppId != "") {
            // The stored value is kuaishouKey while the SDK gets kuaishouAppId; every network
            // below likewise stores its key field and passes its app id.
            AdConfigStore.kuaishouAppId = adConfig.kuaishouKey
            // The builder gets no settings; appId, notification and debug are assigned on the
            // built SdkConfig afterwards.
            val sdkconfig = SdkConfig.Builder()
                .build()
            sdkconfig.appId = adConfig.kuaishouAppId
            sdkconfig.showNotification = true
            sdkconfig.enableDebug = adConfig.debug

            Log.i("YocAdManager", "快手初始化配置:" + sdkconfig.toString())
            KsAdSDK.init(adConfig.context, sdkconfig)

        }
    }

    fun initKlevin(adConfig: AdConfig) {
        if (adConfig.kleinAppId != null && adConfig.kleinAppId != "") {
            AdConfigStore.kleinAppId = adConfig.kleinKey
            // app_id is inserted without quotes, so it must already be a valid JSON value such as
            // a number (app id 123 gives "app_id": 123), while bundle and version pass through
            // JSONObject.quote, which adds quotes and escapes. is_debug is fixed at 0 whatever
            // adConfig.debug is.
            val config =
                "{\"app_id\": " + adConfig.kleinAppId + ", \"app_bundle\": " + JSONObject.quote(adConfig.kleinBundle) + ", \"app_version\": " + JSONObject.quote(adConfig.kleinVersion) + ", \"is_debug\":0}"
            val instance = KleinManager.getInstance()
            // The safe call skips Klevin setup when getInstance returns null.
            instance?.initKleinAdSDK(adConfig.context, config, KleinCallback())
        }
    }

    fun initWannuo(adConfig: AdConfig) {
        if (adConfig.wannuoAppId != null && adConfig.wannuoAppId != "") {
            AdConfigStore.wannuoAppId = adConfig.wannuoKey
            val wnAdConfig =
                WNAdConfig.Builder().setAppId(adConfig.wannuoAppId).setDebug(adConfig.debug)
                    .setContext(adConfig.context).build()
            WNAdSdk.initialize(wnAdConfig)
        }
    }

    private fun initOneway(adConfig: AdConfig) {
        if (adConfig.onewayAppId != null && adConfig.onewayAppId != "") {
            AdConfigStore.onewayAppId = adConfig.onewayKey
            OnewaySdk.configure(adConfig.context, adConfig.onewayAppId)
            OnewaySdk.setDebugMode(adConfig.debug)
        }
    }

    private fun initWindAds(adConfig: AdConfig) {
        if (adConfig.windAppId != null && adConfig.windAppId != "") {
            AdConfigStore.windAppId = adConfig.windKey
            // When sharedAds() returns null, the Wind SDK is not started and nothing reports it.
            WindAds.sharedAds()?.also {
                it.startWithOptions(
                    adConfig.context,
                    WindAdOptions(
                        adConfig.windAppId,
                        adConfig.windPlacementId,
                        false
                    )
                )
            }
        }
    }

    private fun initToutiao(adConfig: AdConfig) {
        if (adConfig.ttAppId != null && adConfig.ttAppId != "") {
            AdConfigStore.ttAppId = adConfig.ttKey
            TTAdSdk.init(
                adConfig.context,
                TTAdConfig.Builder()
                    .appId(adConfig.ttAppId)
                    .appName(adConfig.context.getString(R.string.app_name))
                    .titleBarTheme(0)
                    .allowShowNotify(true)
                    .debug(adConfig.debug)
                    .directDownloadNetworkType(4, 3)
                    .supportMultiProcess(false)
                    .needClearTaskReset()
                    .build()
            )
        }
    }

    private fun initGdt(adConfig: AdConfig) {
        if (adConfig.gdtAppId != null && adConfig.gdtAppId != "") {
            AdConfigStore.gdtAppId = adConfig.gdtKey
            GDTADManager.getInstance().initWith(adConfig.context, adConfig.gdtAppId)
        }
    }

}
