package com.zendelia.ad.net.http

/**
 * Holds the SDK server base address, empty until setBaseUrl is called.
 */
object HttpConfig {
    internal var baseUrl = ""

    fun setBaseUrl(url: String) {
        baseUrl = url
    }
}
