/*
 * Static helpers for the game. They keep the application context, read and write string
 * preferences, and read channel and version data from the package manager. They also forward video
 * guide events to the JavaScript layer as evaluated call strings. init must run before getUserId.
 */
package com.zendelia.game.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class GameUtils {
    public static String splashId;
    public static int showSplashAdNum = 0;
    /**
     * Package-private, so BuriedPoint reads it directly.
     */
    static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * apply() writes asynchronously; a read right after still sees the new value through the same
     * preferences object.
     */
    public static void setSaveData(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getSaveData(Context context, String file, String key) {
        // Returns null when the key has never been saved.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static String getUserId() {
        return getSaveData(mContext, "userData", "userId");
    }

    // 渠道名称来自清单的 CHANNEL meta-data
    public static int getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ChannelEnum.getValueByName(info.metaData.getString("CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package cannot be found.
            return 0;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            // versionCode as a decimal string, or "0" if the package is not found.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isDebug() {
        // False until init has set mContext.
        return mContext != null && (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void onVideoGuideShow(int type, String msg) {
        // JSONObject.quote makes msg a string literal: type 1 with "show" gives
        // cc.CAdSdkMgr.onVideoGuideShow(1,"show").
        Cocos2dxJavascriptJavaBridge.evalString("cc.CAdSdkMgr.onVideoGuideShow(" + type + "," + JSONObject.quote(msg) + ")");
    }

    public static void onVideoOnGuideClick(boolean isClick, String code) {
        // A null code becomes "null" first: (true, null) gives
        // cc.CAdSdkMgr.onVideoOnGuideClick(true,"null").
        Cocos2dxJavascriptJavaBridge.evalString("cc.CAdSdkMgr.onVideoOnGuideClick(" + isClick + "," + JSONObject.quote(String.valueOf(code)) + ")");
    }
}
