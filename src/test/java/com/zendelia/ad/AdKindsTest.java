/*
 * Robolectric tests that drive each ad format end to end through AdSdkMgr and the ad classes, with
 * ad requests answered by StubServer. Results are read from the scripts the app sends to the
 * JavaScript bridge, through js and count, and from the views placed over the game screen. Each
 * test starts from the game activity built in AdTestBase and moves timed steps forward with
 * idleFor on the main looper.
 */
package com.zendelia.ad;

import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.WRITE_CALENDAR;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.zendelia.ad.medium.PictureMedium;
import com.zendelia.game.AppActivity;
import com.zendelia.game.SplashActivity;
import com.zendelia.game.StubApp;
import com.zendelia.game.ad.AdSdkMgr;
import com.zendelia.game.goldfish.R;
import com.zendelia.game.tools.GameUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubs.server.StubServer;

public class AdKindsTest extends AdTestBase {

    @Test
    public void splashShowsThenClosesIntoTheGame() {
        // Permissions and the saved user id are set before the activity is built, because setup
        // runs its whole create-to-resume cycle at once.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(READ_CALENDAR, WRITE_CALENDAR);
        GameUtils.setSaveData(app, "userData", "userId", "u1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup box = splash.findViewById(R.id.splash_container);
        // Waits for the splash ad view to land in its container, then advances the looper by the
        // splash duration so it closes on its own.
        StubApp.until(() -> box.getChildCount() == 1);
        idleFor(PictureMedium.SPLASH_MS);
        assertEquals(0, box.getChildCount());
        // Closing the splash must start the game activity.
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        AdSdkMgr.adConfigListener = null;

        Recorder r = new Recorder(), none = new Recorder();
        FrameLayout frame = new FrameLayout(activity);
        // A splash ad built directly, with its own container and listener, rather than through the
        // splash activity.
        SplashAd ad = new SplashAd.Builder().setActivity(activity).setContainer(frame).setAdId("205").build();
        ad.setAdListener(r);
        ad.load();
        r.await("loaded");
        ad.show();
        ((ViewGroup) frame.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(Arrays.asList("loaded", "opened", "closed"), r.events);
        assertEquals(0, frame.getChildCount());
        // Loading unit 9999 must end in an error with code 5000.
        SplashAd empty = new SplashAd.Builder().setActivity(activity).setContainer(new FrameLayout(activity)).setAdId("9999").build();
        empty.setAdListener(none);
        empty.load();
        none.await("error5000");
    }

    @Test
    public void interstitialGoesIntoItsContainer() {
        ViewGroup box = activity.findViewById(R.id.express_2_ad_container);
        AdSdkMgr.showInterstitialAd("1002");
        // Showing an interstitial reports to the bridge and adds exactly one view to its
        // container, which clicking that view's second child removes.
        assertEquals("cc.CAdSdkMgr.onShowInterstitialAd(\"i1\",\"\");", js("onShowInterstitialAd"));
        assertEquals(1, box.getChildCount());
        ((ViewGroup) box.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(0, box.getChildCount());
        AdSdkMgr.showInterstitialAd("9999");
        assertTrue(js("interstitialError").contains("5000"));
    }

    @Test
    public void fullScreenVideoPlaysOnceCached() {
        AdSdkMgr.showFullScreenVideoAd("1003");
        // The video view is on top only after fsVideoOnLoad is sent, so the test waits for that
        // script first.
        js("fsVideoOnLoad");
        ViewGroup video = (ViewGroup) top();
        assertTrue(video.getChildAt(0) instanceof VideoView);
        // Clicking the second child sends fsVideoClose and takes the video view off the content.
        video.getChildAt(1).performClick();
        js("fsVideoClose");
        assertNotSame(video, top());
        AdSdkMgr.showFullScreenVideoAd("9999");
        assertTrue(js("fsVideoError").contains("5000"));
    }

    @Test
    public void rewardedVideoRewardsItsEnd() throws Exception {
        // openRewarded preloads unit 1004 and shows it; while it plays isNotVideo is false.
        ViewGroup video = openRewarded();
        assertFalse(AdSdkMgr.isNotVideo());
        video.getChildAt(0).performClick();
        assertEquals("cc.CAdSdkMgr.videoOnClick(\"r1\");", js("videoOnClick"));
        assertEquals("https://click.example/r1", shadowOf(activity).getNextStartedActivity().getDataString());
        // Completion is fired by hand through the shadow's completion listener, which leads to
        // setOrderState with order o1.
        shadowOf((VideoView) video.getChildAt(0)).getOnCompletionListener().onCompletion(null);
        assertEquals("cc.CAdSdkMgr.setOrderState(\"o1\");", js("setOrderState"));
        video.getChildAt(1).performClick();
        assertEquals("cc.CAdSdkMgr.preloadVideoClose(true,\"r1\",\"\",\"o1\");", js("preloadVideoClose"));
        assertTrue(AdSdkMgr.isNotVideo());

        // Asked for again while the new ad, its list in, still fetches its video: it plays once loaded.
        AdSdkMgr.showRewardedVideoAd("1004", "o1");
        idleFor(0);
        // Polls up to 1000 times, 10 ms apart, until a background thread posts to the main looper.
        // It then runs just that one task, so the second show call arrives while the new ad still
        // fetches its video.
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).runOneTask();
        AdSdkMgr.showRewardedVideoAd("1004", "o1");
        // Counted since the test began, so 2 means the load from openRewarded plus one more for
        // the two show calls above.
        StubApp.until(() -> count("videoOnLoad") == 2);
    }

    @Test
    public void failingPreloadsRetryTwiceAndTimeoutsClear() throws Exception {
        // Unit 1005's preload fails; while its retries are pending needPreloadVideo is false.
        AdSdkMgr.preloadRewardedVideoAd("1005", "o2");
        StubApp.until(() -> count("preloadVideoError") > 0);
        assertFalse(AdSdkMgr.needPreloadVideo());
        // Three preloadVideoError reports match three ad requests in all: the first attempt plus
        // two retries.
        StubApp.until(() -> count("preloadVideoError") == 3);
        assertEquals("cc.CAdSdkMgr.preloadVideoError(\"{\\\"code\\\":7000,\\\"message\\\":\\\"Render error\\\"}\",\"r404\");", js("preloadVideoError"));
        // Sleeping and idling first lets any late retry show up as a fourth request.
        Thread.sleep(200);
        idleFor(0);
        assertEquals(3, StubServer.requests("/adservice/ads").size());

        // Showing the failed unit reports videoError right away, ending with the same r404 id, and
        // leaves no video open.
        AdSdkMgr.showRewardedVideoAd("1005", "o2");
        assertTrue(js("videoError").endsWith(",\"r404\");"));
        assertTrue(AdSdkMgr.isNotVideo());

        AdSdkMgr.preloadRewardedVideoAd("1004", "o3");
        idleFor(0);
        // Firing the load timeout by hand after unit 1004's preload has started sets
        // needPreloadVideo back to true.
        AdSdkMgr.loadTimerOut();
        assertTrue(AdSdkMgr.needPreloadVideo());
    }
}
