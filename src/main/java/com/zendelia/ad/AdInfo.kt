/*
 * Holds one ad's display content as Gson maps it, with each property bound to the JSON key in its
 * @SerializedName instead of its Kotlin name.
 */
package com.zendelia.ad

import com.google.gson.annotations.SerializedName

class AdInfo {

    @SerializedName(value = "adLabel")
    private var label: String? = null

    @SerializedName(value = "adDesc")
    private var description: String? = null

    @SerializedName(value = "adLogo")
    private var logo: String? = null

    @SerializedName(value = "adButtonDesc")
    private var buttonDesc: String? = null

    @SerializedName(value = "adPicUrls")
    var picUrls: List<Any>? = null

    @SerializedName(value = "adBgImage")
    private var bgImage: String? = null

    /**
     * The JSON key is spelled adVoide, so videoUrl is filled only from that exact key.
     */
    @SerializedName(value = "adVoide")
    var videoUrl: String? = null

    @SerializedName(value = "adClickUrl")
    var clickUrl: String? = null

    /**
     * Stays 0 when the key is absent from the payload.
     */
    @SerializedName(value = "adInteractionType")
    private var interactionType = 0

}
