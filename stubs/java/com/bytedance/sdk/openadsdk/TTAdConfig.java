// Stand-in for the TT ad SDK's config and its Builder.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public String appId, appName;
    public int titleBarTheme;
    public int[] networkTypes;
    public boolean allowShowNotify, debug, supportMultiProcess, needClearTaskReset;

    public static class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String v) { c.appId = v; return this; }
        public Builder appName(String v) { c.appName = v; return this; }
        public Builder titleBarTheme(int v) { c.titleBarTheme = v; return this; }
        public Builder allowShowNotify(boolean v) { c.allowShowNotify = v; return this; }
        public Builder debug(boolean v) { c.debug = v; return this; }
        public Builder directDownloadNetworkType(int... v) { c.networkTypes = v; return this; }
        public Builder supportMultiProcess(boolean v) { c.supportMultiProcess = v; return this; }
        public Builder needClearTaskReset() { c.needClearTaskReset = true; return this; }
        public TTAdConfig build() { return c; }
    }
}
