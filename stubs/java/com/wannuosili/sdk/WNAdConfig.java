// Stand-in for the Wannuo ad SDK's config and its Builder.
package com.wannuosili.sdk;

import android.content.Context;

public class WNAdConfig {
    public String appId;
    public boolean debug;
    public Context context;

    public static class Builder {
        private final WNAdConfig c = new WNAdConfig();

        public Builder setAppId(String v) { c.appId = v; return this; }
        public Builder setDebug(boolean v) { c.debug = v; return this; }
        public Builder setContext(Context v) { c.context = v; return this; }
        public WNAdConfig build() { return c; }
    }
}
