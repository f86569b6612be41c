/*
 * Holds the ad-network ids, channel numbers and per-format load modes used by the ad layer, kept
 * in one lazily created shared instance. The constructor seeds serverUrl, appId and the tt and gdt
 * ids from one of two built-in sets, chosen by GameUtils.isDebug(). init posts a fixed platform
 * and appType request to the server and parses the reply with Gson into ServerAdConfig. It then
 * overwrites the fields from that reply and reports to the caller's HttpCallback: successful with
 * the raw JSON when the reply carries code 0 and data, error with a message otherwise. Read the
 * ids only after that callback, since until then they hold the seeded values.
 */
package com.zendelia.game.ad;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.umcrash.UMCrash;
import com.zendelia.ad.constant.LoadMode;
import com.zendelia.game.net.HttpCallback;
import com.zendelia.game.net.HttpMgr;
import com.zendelia.game.tools.GameUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YocAdConfig {
    /**
     * Created on the first getInstacne call and reused afterwards.
     */
    private static YocAdConfig m_instace = null;

    /**
     * Each network has an id and a channel number, and sm also has a key; fields the constructor
     * does not seed stay empty until init fills them.
     */
    public String appId = "";
    public String serverUrl = "";
    public String gdtId = "";
    public String gdtChannelNo = "";
    public String ttId = "";
    public String ttChannelNo = "";
    public String smId = "";
    public String smKey = "";
    public String smChannelNo = "";
    public String owId = "";
    public String owChannelNo = "";
    public String wnId = "";
    public String wnChannelNo = "";
    public String klId = "";
    public String klChannelNo = "";
    public String ksId = "";
    public String ksChannelNo = "";

    private String TAG = "YocAdConfig";

    public boolean bIsGetConfigSucc = false;

    /**
     * Load mode per ad format, CODE until the server's backConfigVo says otherwise.
     */
    public LoadMode videoPalyLogic = LoadMode.CODE;
    public LoadMode fullScreenPalyLogic = LoadMode.CODE;
    public LoadMode bannerPalyLogic = LoadMode.CODE;
    public LoadMode interstitialPalyLogic = LoadMode.CODE;

    public static YocAdConfig getInstacne() {
        if (m_instace == null)
        {
            m_instace = new YocAdConfig();
        }

        return m_instace;
    }

    /**
     * Package-private, so code outside the package gets the instance through getInstacne; the
     * debug flag is read only here, at construction.
     */
    YocAdConfig() {
        if (GameUtils.isDebug())
        {
            serverUrl = "https://ad-api.test.example/";
            appId = "YOUR_TEST_APP_ID";

            // 头条配置
            ttId = "YOUR_TEST_TT_APP_ID";
            ttChannelNo = "YOUR_TEST_TT_CHANNEL_NO";

            // 广点通配置
            gdtId = "YOUR_GDT_APP_ID";
            gdtChannelNo = "YOUR_TEST_GDT_CHANNEL_NO";
        }
        else
        {
            serverUrl = "https://ad-api.example/";
            appId = "YOUR_APP_ID";

            // 头条配置
            ttId = "YOUR_TT_APP_ID";
            ttChannelNo = "YOUR_TT_CHANNEL_NO";

            // 广点通配置
            gdtId = "YOUR_GDT_APP_ID";
            gdtChannelNo = "YOUR_GDT_CHANNEL_NO";
        }
    }

    public void init(final HttpCallback callback)
    {
        // A JSONException here is only logged, and the post goes ahead with whatever was put.
        JSONObject postData = new JSONObject();
        try {
            postData.put("platform", 1);
            postData.put("appType", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint path is appended directly, so serverUrl has to end with a slash, as both
        // seeded values do.
        HttpMgr.getInstance().post(serverUrl + "adservice/adConfig", new HttpCallback() {
            @Override
            public void error(String message) {
                Log.i(TAG, message);

                // Network errors pass straight through to the caller's callback without touching
                // any field.
                callback.error(message);

            }

            @Override
            public void successful(String jsonStr) {
                Log.i(TAG, jsonStr);

                // bFail and err collect every failure branch, so callback.error is called once,
                // after the try, with a single message.
                boolean bFail = false;
                String err = "";
                try {
                    Gson gson = new Gson();
                    ServerAdConfig adConfig = gson.fromJson(jsonStr, ServerAdConfig.class);

                    // An empty body parses to null. code is an Integer, so the null check has to
                    // come first; otherwise the comparison with 0 would unbox null.
                    if (adConfig == null || adConfig.code == null)
                    {
                        bFail = true;
                        err = "没有错误码";
                    }
                    else if (adConfig.code == 0)
                    {
                        // Reached on code 0, the success code; any other code ends in the else
                        // below, which forwards the server's message.
                        if (adConfig.data == null)
                        {
                            bFail = true;
                            err = "没有配置数据！";
                        }
                        else
                        {
                            // 应用id
                            if (adConfig.data.appId != null)
                            {
                                appId = adConfig.data.appId;
                            }
                            else
                            {
                                // A missing appId keeps the current one and logs the raw body as a
                                // Umeng custom crash-report entry, but the load still counts as
                                // successful.
                                UMCrash.generateCustomLog(jsonStr,"YocAdConfig-fail");
                            }

                            // 广告id
                            if (adConfig.data.detailConfigVos != null) {
                                // Only tt and gdt are cleared before the loop, so a reply without
                                // their entries leaves them empty, while sm, ow, wn, kl and ks
                                // keep earlier values when absent. Entries are applied in order,
                                // so with two type "1" entries the second one wins; unknown types
                                // are ignored.
                                ttId = "";
                                ttChannelNo = "";
                                gdtId = "";
                                gdtChannelNo = "";

                                for (ServerAdConfig.Data.DetailConfigVos adInfo : adConfig.data.detailConfigVos) {
                                    switch (adInfo.dspType) {
                                        case "1":
                                            ttId = adInfo.dspAppId;
                                            ttChannelNo = adInfo.channelId;
                                            break;

                                        case "2":
                                            gdtId = adInfo.dspAppId;
                                            gdtChannelNo = adInfo.channelId;
                                            break;

                                        case "3":
                                            smId = adInfo.dspAppId;
                                            smKey = adInfo.dspAppKey;
                                            smChannelNo = adInfo.channelId;
                                            break;

                                        case "4":
                                            owId = adInfo.dspAppId;
                                            owChannelNo = adInfo.channelId;
                                            break;

                                        case "5":
                                            wnId = adInfo.dspAppId;
                                            wnChannelNo = adInfo.channelId;
                                            break;

                                        case "6":
                                            klId = adInfo.dspAppId;
                                            klChannelNo = adInfo.channelId;
                                            break;

                                        case "7":
                                            ksId = adInfo.dspAppId;
                                            ksChannelNo = adInfo.channelId;
                                            break;
                                    }
                                }
                            }

                            // 广告播放逻辑
                            if (adConfig.data.backConfigVo != null)
                            {
                                // Each format maps through getAdPlayLogic; without backConfigVo
                                // all four keep their current modes.
                                videoPalyLogic = getAdPlayLogic(adConfig.data.backConfigVo.videoBackType);
                                fullScreenPalyLogic = getAdPlayLogic(adConfig.data.backConfigVo.fullScreenBackType);
                                bannerPalyLogic = getAdPlayLogic(adConfig.data.backConfigVo.bannerBackType);
                                interstitialPalyLogic = getAdPlayLogic(adConfig.data.backConfigVo.tablePlaqueBackType);
                            }

                            // successful is called only after every field above has been updated,
                            // so the caller sees the new values.
                            callback.successful(jsonStr);
                        }
                    }
                    else
                    {
                        bFail = true;
                        err = adConfig.message;
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON goes to the same error path, with the exception text as the
                    // message.
                    err = e.toString();
                    bFail = true;
                }

                if (bFail)
                {
                    callback.error(err);
                }
            }
        }, postData);
    }

    /**
     * Maps the server's code: 2 gives QUEUE, while 1, null or any other number (3, for example)
     * gives CODE. The null check must come first because comparing an Integer with an int unboxes
     * it.
     */
    private LoadMode getAdPlayLogic(Integer mode)
    {
        if (mode == null)
        {
            return LoadMode.CODE;
        }

        if (mode == 1)
        {
            return LoadMode.CODE;
        }
        else if (mode == 2)
        {
            return LoadMode.QUEUE;
        }

        return LoadMode.CODE;
    }

    @Override
    public String toString() {
        // Dumps every id, key and channel field for logging, including smKey; the load modes and
        // bIsGetConfigSucc are left out.
        return "YocAdConfig" +
                "\n{\n" +
                "appId='" + appId + '\'' + ", \n" +
                "serverUrl='" + serverUrl + '\'' + ", \n" +
                "ttId='" + ttId + '\'' + ", \n" +
                "ttChannelNo='" + ttChannelNo + '\'' + ", \n" +
                "gdtId='" + gdtId + '\'' + ", \n" +
                "gdtChannelNo='" + gdtChannelNo + '\'' + ", \n" +
                "smId='" + smId + '\'' + ", \n" +
                "smKey='" + smKey + '\'' + ", \n" +
                "smChannelNo='" + smChannelNo + '\'' + ", \n" +
                "owId='" + owId + '\'' + ", \n" +
                "owChannelNo='" + owChannelNo + '\'' + ", \n" +
                "wnId='" + wnId + '\'' + ", \n" +
                "wnChannelNo='" + wnChannelNo + '\'' + ", \n" +
                "klId='" + klId + '\'' + ", \n" +
                "klChannelNo='" + klChannelNo + '\'' + ", \n" +
                "ksId='" + ksId + '\'' + ", \n" +
                "ksChannelNo='" + ksChannelNo + '\'' +
                "\n}";
    }
}
