/*
 * Static app-wide settings: the permissions to check and the event server base address.
 */
package com.zendelia.game.config;

import android.Manifest;

public class GloablConfig {
    public static String[] checkPermission = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    // 埋点服务器地址
    public static String serverUrl = "https://api.example/";
}
