/*
 * Game activity that starts AdSdkMgr with itself and the inherited mFrameLayout, once the base
 * onCreate has run.
 */
package com.zendelia.game;

import android.os.Bundle;

import com.zendelia.game.ad.AdSdkMgr;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdSdkMgr.getInstance().init(this, mFrameLayout);
    }
}
