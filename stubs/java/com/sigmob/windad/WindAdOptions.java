// Stand-in for the Sigmob (Wind) ad SDK's start options.
package com.sigmob.windad;

public class WindAdOptions {
    public final String appId, placementId;
    public final boolean flag;

    public WindAdOptions(String appId, String placementId, boolean flag) {
        this.appId = appId;
        this.placementId = placementId;
        this.flag = flag;
    }
}
