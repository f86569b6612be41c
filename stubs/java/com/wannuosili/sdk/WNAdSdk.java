// Stand-in for the Wannuo ad SDK entry point: keeps what initialize was given.
package com.wannuosili.sdk;

public class WNAdSdk {
    public static WNAdConfig config;

    public static void initialize(WNAdConfig cfg) { config = cfg; }
}
