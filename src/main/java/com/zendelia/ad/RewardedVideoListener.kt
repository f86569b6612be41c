package com.zendelia.ad

/**
 * Adds a reward event, with an attestation flag, to video events.
 */
interface RewardedVideoListener : FullScreenVideoListener {
    fun onReward(isReward: Boolean, isNeedAttestation: Boolean)
}
