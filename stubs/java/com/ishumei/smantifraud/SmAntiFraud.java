// Stand-in for the Shumei anti-fraud SDK: create keeps the option and makes a random device id.
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.UUID;

public class SmAntiFraud {
    public static SmOption option;
    private static String deviceId;

    public static class SmOption {
        public String organization, appId, publicKey;

        public void setOrganization(String v) { organization = v; }
        public void setAppId(String v) { appId = v; }
        public void setPublicKey(String v) { publicKey = v; }
    }

    public static void create(Context context, SmOption o) {
        option = o;
        deviceId = UUID.randomUUID().toString();
    }

    public static String getDeviceId() { return deviceId; }
}
