// Stand-in for the Kuaishou ad SDK's config.
package com.kwad.sdk.api;

public class SdkConfig {
    public String appId;
    public boolean showNotification, enableDebug;

    public static class Builder {
        public SdkConfig build() { return new SdkConfig(); }
    }
}
