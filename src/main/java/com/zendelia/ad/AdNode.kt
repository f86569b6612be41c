/*
 * One ad candidate with price and rank, linkable through next.
 */
package com.zendelia.ad

class AdNode(val adId: String?, val adSource: String?, val price: Double?, val rank: Int?, val adInfo: List<AdInfo>?) {
    var next: AdNode? = null
}
