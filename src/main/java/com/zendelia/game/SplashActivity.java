/*
 * Runs the startup screen: onCreate makes the window fullscreen, then onPermissions either asks
 * for the permissions in GloablConfig.checkPermission or, if they are already held, calls
 * playSplashAd. playSplashAd is also triggered by the ad SDK init callback set on AdSdkMgr. It
 * only goes on to load splash ad "205" once disposePermission is set and AdSdkMgr.initSucceed is
 * true. A missing user id, a failed init, a closed ad and an ad error all end in gotoGame, whose
 * hasCloseSplashAd flag lets AppActivity be launched and this activity finished at most once.
 * onRestart repeats the permission check until it has been handled.
 */
package com.zendelia.game;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zendelia.ad.AdError;
import com.zendelia.ad.SplashAd;
import com.zendelia.ad.SplashAdListener;
import com.zendelia.game.ad.AdConfigListener;
import com.zendelia.game.ad.AdSdkMgr;
import com.zendelia.game.config.GloablConfig;
import com.zendelia.game.goldfish.R;
import com.zendelia.game.tools.BuriedPoint;
import com.zendelia.game.tools.CalendarReminderUtils;
import com.zendelia.game.tools.GameUtils;
import com.zendelia.game.tools.PermissionUtils;

import java.lang.reflect.Field;

public class SplashActivity extends Activity {
    private String TAG = "SplashActivity";
    /**
     * Set by the first gotoGame call, so later calls from the other ad callbacks or the init path
     * do nothing and AppActivity starts only once.
     */
    private Boolean hasCloseSplashAd = false;
    /**
     * True once the permission request has been answered, granted or not; it stops onPermissions
     * from asking again and is the gate playSplashAd checks before touching the ad SDK.
     */
    private boolean disposePermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_splash);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Both the cutout mode and the immersive-sticky flag are read by reflection, so on a
        // platform lacking either field the NoSuchFieldException is caught and logged and the
        // activity carries on; because both steps share one try, a missing cutout field also skips
        // the system UI flags below.
        try
        {
            // 全面屏
            Field layoutInDisplayModeField = lp.getClass().getField("layoutInDisplayCutoutMode");

            // The static constant is read with getInt(null) and written into this window's
            // layoutInDisplayCutoutMode, letting the layout extend into the cutout on the short
            // edges.
            Field shortEdgesField = lp.getClass().getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
            int shortEdgesValue = shortEdgesField.getInt(null);

            layoutInDisplayModeField.setInt(lp, shortEdgesValue);

            // 隐藏虚拟键盘
            int moduleUi = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            Field immersiveUiField  = View.class.getDeclaredField("SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
            // Sticky immersive is ORed onto the layout and hide flags, so bars revealed by a swipe
            // hide again on their own.
            int immersiveUiValue = moduleUi | immersiveUiField.getInt(null);

            getWindow().getDecorView().setSystemUiVisibility(immersiveUiValue);
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // 检查权限
        onPermissions();

        // Set after onPermissions, so if permission was already granted but init had not finished,
        // this callback retries the splash once init reports. It calls playSplashAd even on
        // failure; the initSucceed check then opens the game without the ad.
        AdSdkMgr.adConfigListener = new AdConfigListener() {
            @Override
            public void initResult(boolean isSucceed) {
                playSplashAd();
            }
        };
    }

    private void onPermissions()
    {
        // onRestart calls this again; once the request has been answered there is nothing left to
        // do.
        if (disposePermission)
        {
            return;
        }

        boolean hasPermission = PermissionUtils.hasPermissions(this, GloablConfig.checkPermission);
        Log.i(TAG, "hasPermissions:" + hasPermission);
        boolean neverSha = PermissionUtils.hasAlwaysDeniedPermission(this, GloablConfig.checkPermission);
        Log.i(TAG, "hasAlwaysDeniedPermission:" + neverSha);

        // Already granted: mark it handled and go straight on; otherwise the request is reported
        // and the answer arrives through the listener.
        if (PermissionUtils.hasPermissions(this, GloablConfig.checkPermission)) {
            Log.i(TAG, "已经有权限了");
            disposePermission = true;
            playSplashAd();
        } else {
            BuriedPoint.reportPermissionShow();

            PermissionUtils.applicationPermissions(this, new PermissionUtils.PermissionListener() {
                @Override
                public void onSuccess(Context context, Boolean hasSucceed)
                {
                    Log.i(TAG, "onSuccess");

                    GameUtils.setSaveData(SplashActivity.this, "userData", "bPermission", "true");
                    disposePermission = true;
                    BuriedPoint.reportPermissionSure();

                    playSplashAd();
                }

                // Denial records the same saved flag and reports the same event as success, so a
                // refusal still moves on to the splash flow instead of blocking startup.
                @Override
                public void onFailed(Context context)
                {
                    Log.i(TAG, "onFailed");

                    GameUtils.setSaveData(SplashActivity.this, "userData", "bPermission", "true");
                    BuriedPoint.reportPermissionSure();

                    disposePermission = true;
                    playSplashAd();
                }

                @Override
                public void onRationale()
                {
                    Log.i(TAG, "onRationale");
                }
            }, GloablConfig.checkPermission);
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        // 重新回到页面时再次检查权限
        onPermissions();
    }

    protected void playSplashAd(){
        Log.i(TAG, "播放开屏1");

        boolean hasCalendar = false;
        // The calendar reminder is only touched when a calendar read or write permission is among
        // the configured ones.
        for (int i = 0; i < GloablConfig.checkPermission.length; i++)
        {
            if (GloablConfig.checkPermission[i].equals(Manifest.permission.READ_CALENDAR) || GloablConfig.checkPermission[i].equals(Manifest.permission.WRITE_CALENDAR))
            {
                hasCalendar = true;
            }
        }

        // This block runs before the disposePermission check, so it executes on every call,
        // including calls from the init callback before the user has answered.
        if (hasCalendar)
        {
            // 删除已添加的日程
            String eventTitle = "【全民养金鱼】";
            CalendarReminderUtils.deleteCalendarEvent(this, eventTitle);

            // 正式添加内容
            int remindTime = 11;
            String title = eventTitle + "开奖拉！中奖商品已发送至您的账户！";
            CalendarReminderUtils.addEvent(this, remindTime, title, 3);
        }

        // Reached when the init callback fires before the permission answer; the permission
        // listener will call this method again once the user answers.
        if (!disposePermission)
        {
            Log.i(TAG, "播放开屏2");
            return;
        }

        Log.i(TAG, "播放开屏3");
        // playSplashAd is reached both from the permission path and from the SDK init callback;
        // only the call that finds both permission handled and init succeeded goes on to the ad.
        // A failed init opens the game without it.
        if (!AdSdkMgr.initSucceed)
        {
            // If init has neither succeeded nor failed yet, nothing happens here; the initResult
            // callback set in onCreate calls back when the SDK reports.
            if (AdSdkMgr.initFail) gotoGame();
            return;
        }

        Log.i(TAG, "播放开屏4");

        // Without a saved user id the ad is skipped entirely and the game opens at once.
        String userId = GameUtils.getSaveData(this, "userData", "userId");
        Log.i(TAG, "用户id:" + userId);
        if (userId == null) {
            gotoGame();
        }
        else
        {
            // 在主线程中加载开屏广告
            Handler mainThread = new Handler(Looper.getMainLooper());
            // Posting to the main looper keeps the view lookup and ad calls on the UI thread
            // whichever thread the init callback arrives on.
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout splashContainer = findViewById(R.id.splash_container);
                    GameUtils.splashId = "205";
                    SplashAd splashAd = new SplashAd.Builder().setActivity(SplashActivity.this)
                            .setContainer(splashContainer)
                            .setAdId("205")
                            .build();

                    //设置监听，根据接口回调做对应内容
                    splashAd.setAdListener(new SplashAdListener() {
                        @Override
                        public void onAdOpened() {//开屏显示回调
                            Log.i(TAG, "onAdOpened");
                        }

                        @Override
                        public void onAdClosed() {//开屏关闭回调
                            Log.i(TAG, "onAdClosed");
                            gotoGame();
                        }

                        @Override
                        public void onAdClicked() {// 开屏点击回调
                            Log.i(TAG, "onAdClicked");
                        }

                        // Closing and failing both lead to gotoGame; its flag keeps a close that
                        // follows an error from launching the game twice.
                        @Override
                        public void onAdError(AdError adError) {//开屏错误回调
                            Log.i(TAG, "onAdError == " + adError.getCode() + " == " + adError.getMessage());
                            gotoGame();
                        }

                        @Override
                        public void onAdLoaded() {//开屏加载成功时回调
                            // show is called only after load reports success, and the GameUtils
                            // counter is bumped once per shown splash.
                            splashAd.show();
                            GameUtils.showSplashAdNum++;
                            Log.i(TAG, "onAdLoaded");
                        }
                    });

                    //加载广告
                    splashAd.load();
                }
            });
        }
    }

    protected void gotoGame(){
        if (!hasCloseSplashAd) {
            hasCloseSplashAd = true;
            // Calling finish after startActivity removes the splash from the back stack, so Back
            // from the game does not return here.
            Intent intent = new Intent(this, AppActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
