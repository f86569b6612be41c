/*
 * Walks the app from the splash to the game: calendar permissions and a user id are set, the
 * splash ad is shown, and the clock moves 10 s ahead so the splash hands over. Then banner,
 * interstitial and rewarded video ads are driven through AdSdkMgr. Each ad step waits until
 * Cocos2dxJavascriptJavaBridge.scripts holds the matching "cc.CAdSdkMgr." callback, and at the end
 * all scripts are printed.
 */
package com.zendelia.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.zendelia.game.ad.AdSdkMgr;
import com.zendelia.game.tools.GameUtils;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The README's start: the app from the splash screen to the game, then the game JS's part once. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        GameUtils.setSaveData(app, "userData", "userId", "user-1");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StubApp.until(() -> AdSdkMgr.initSucceed && GameUtils.showSplashAdNum > 0);
        System.out.println("splash ad shown: " + GameUtils.showSplashAdNum);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash closed, next: " + next.getComponent().getClassName());

        // The intent the splash started is passed on, so the game activity gets exactly what the
        // splash sent.
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        AdSdkMgr.showBannerAd("1001");
        waitFor("onBannerShow");
        AdSdkMgr.showInterstitialAd("1002");
        waitFor("onShowInterstitialAd");
        AdSdkMgr.preloadRewardedVideoAd("1004", "order-1");
        // The rewarded video is shown only once needPreloadVideo turns false, that is, once the
        // preload has finished.
        StubApp.until(() -> !AdSdkMgr.needPreloadVideo());
        AdSdkMgr.showRewardedVideoAd("1004", "order-1");
        waitFor("videoOnLoad");
        ViewGroup content = game.findViewById(android.R.id.content);
        // The video player is taken as the last view added to the content view. Its first child is
        // the VideoView; clicking its second child must lead to preloadVideoClose.
        ViewGroup video = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // The completion listener is called directly, as if playback had reached its end.
        shadowOf((VideoView) video.getChildAt(0)).getOnCompletionListener().onCompletion(null);
        video.getChildAt(1).performClick();
        waitFor("preloadVideoClose");

        System.out.println("the game's JS received:");
        for (String script : Cocos2dxJavascriptJavaBridge.scripts) {
            System.out.println("  " + script);
        }
    }

    /**
     * A prefix match is used because scripts carry arguments after the event name. Any script so
     * far can match, earlier ones included, so each step needs an event name not seen before.
     */
    private static void waitFor(String event) {
        StubApp.until(() -> Cocos2dxJavascriptJavaBridge.scripts.stream().anyMatch(s -> s.startsWith("cc.CAdSdkMgr." + event)));
    }
}
