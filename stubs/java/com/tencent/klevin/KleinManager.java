// Stand-in for the Klevin ad SDK manager: keeps the init json, answers onSuccess when it parses.
package com.tencent.klevin;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class KleinManager {
    private static final KleinManager INSTANCE = new KleinManager();
    public static Context context;
    public static String json;

    public interface InitCallback {
        void onSuccess();

        void onError(int code, String message);
    }

    public static KleinManager getInstance() { return INSTANCE; }

    public void initKleinAdSDK(Context c, String config, InitCallback callback) {
        context = c;
        json = config;
        try {
            new JSONObject(config);
        } catch (JSONException e) {
            callback.onError(-1, e.getMessage());
            return;
        }
        callback.onSuccess();
    }
}
