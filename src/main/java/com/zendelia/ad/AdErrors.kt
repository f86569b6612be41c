/*
 * Defines fixed AdError values with codes in steps of 1000; the network, server and unit errors
 * are private, the others are public.
 */
package com.zendelia.ad

object AdErrors {
    private val networkError = AdError(1000, "network error")
    private val serverError = AdError(2000, "server error")
    private val unitError = AdError(3000, "unit error")
    val internalError = AdError(4000, "internal error")
    val noAdError = AdError(5000, "no ad error")
    val timeoutError = AdError(6000, "timeout error")
    val renderError = AdError(7000, "Render error")
}
