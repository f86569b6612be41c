/*
 * Process start-up. It stores the context in GameUtils, registers ActivityMgr before any activity
 * exists, then calls IshumeiUtil and the AdSdkMgr setup.
 */
package com.zendelia.game;

import android.app.Application;

import com.zendelia.game.ad.AdSdkMgr;
import com.zendelia.game.tools.GameUtils;
import com.zendelia.game.tools.IshumeiUtil;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GameUtils.init(this);
        registerActivityLifecycleCallbacks(ActivityMgr.getInstance());
        IshumeiUtil.init(this);
        AdSdkMgr.setAppContent(this);
        AdSdkMgr.initAdLib();
    }
}
