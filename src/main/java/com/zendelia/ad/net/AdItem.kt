/*
 * One ad from the server reply; every field defaults to null.
 */
package com.zendelia.ad.net

import com.zendelia.ad.AdInfo

class AdItem(val adId: String? = null, val adSource: String? = null, val price: Double? = null, val rank: Int? = null, val adInfo: AdInfo? = null)
