/*
 * Holds one string per ad network; AdSdkManager's init methods fill each from that network's key
 * field.
 */
package com.zendelia.ad

object AdConfigStore {

    var ttAppId: String = ""
    var gdtAppId: String = ""
    var windAppId: String = ""
    var onewayAppId: String = ""

    var wannuoAppId: String = ""
    var kleinAppId: String = ""
    var kuaishouAppId: String = ""

    private var extraAppId: String = ""

}
