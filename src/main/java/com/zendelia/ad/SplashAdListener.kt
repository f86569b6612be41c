package com.zendelia.ad

/**
 * Splash listener with the loaded, opened, clicked, closed and error events unchanged.
 */
interface SplashAdListener : AdListener
