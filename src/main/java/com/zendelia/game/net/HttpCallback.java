package com.zendelia.game.net;

/**
 * Receives one HTTP outcome: an error message or the response body.
 */
public interface HttpCallback {
    void error(String message);

    void successful(String body);
}
