// Stand-in for the Sigmob (Wind) ad SDK: keeps what startWithOptions was given.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    public static Context context;
    public static WindAdOptions options;

    public static WindAds sharedAds() { return INSTANCE; }

    public void startWithOptions(Context c, WindAdOptions o) {
        context = c;
        options = o;
    }
}
