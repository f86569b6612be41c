/*
 * Callback receiving one boolean result from an initialization step.
 */
package com.zendelia.game.ad;

public interface AdConfigListener {
    void initResult(boolean isSucceed);
}
