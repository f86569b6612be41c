// Stand-in for the TT ad SDK entry point: keeps what init was given.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static Context context;
    public static TTAdConfig config;

    public static void init(Context c, TTAdConfig cfg) {
        context = c;
        config = cfg;
    }
}
