/*
 * Reports named events (permission prompt shown, permission accepted) to the event server, along
 * with the user id and channel. It logs the reply.
 */
package com.zendelia.game.tools;

import android.util.Log;

import com.zendelia.game.config.GloablConfig;
import com.zendelia.game.net.HttpCallback;
import com.zendelia.game.net.HttpMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class BuriedPoint {
    private static final String TAG = "BuriedPoint";

    public static void reportPermissionShow() {
        report("permissionShow");
    }

    public static void reportPermissionSure() {
        report("permissionSure");
    }

    /**
     * When no user id is saved, JSONObject.put with a null value removes the key, so userId is
     * absent from the report.
     */
    private static void report(String event) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put("userId", GameUtils.getUserId());
            // Uses GameUtils.mContext, which is null until GameUtils.init has run.
            json.put("channel", GameUtils.getChannel(GameUtils.mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if building the JSON failed partway. serverUrl ends with a slash, so the path
        // joins directly.
        HttpMgr.getInstance().post(GloablConfig.serverUrl + "event/report", new HttpCallback() {
            @Override
            public void error(String message) {
                Log.i(TAG, message);
            }

            @Override
            public void successful(String body) {
                Log.i(TAG, body);
            }
        }, json);
    }
}
