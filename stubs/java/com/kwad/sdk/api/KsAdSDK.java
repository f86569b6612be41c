// Stand-in for the Kuaishou ad SDK entry point: keeps what init was given.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    public static Context context;
    public static SdkConfig config;

    public static void init(Context c, SdkConfig cfg) {
        context = c;
        config = cfg;
    }
}
