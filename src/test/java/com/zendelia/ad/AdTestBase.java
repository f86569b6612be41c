/*
 * Shared Robolectric setup for the ad tests. Before each test it blocks until one SDK's context
 * equals the application, then builds the game activity through its full lifecycle. It hides any
 * banner and clears both the recorded bridge scripts and StubServer's request log, so every test
 * starts from an empty record. The helpers read bridge scripts by method name, find the top view
 * over the content, advance the main looper, open a rewarded video and record listener events.
 */
package com.zendelia.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zendelia.game.AppActivity;
import com.zendelia.game.StubApp;
import com.zendelia.game.ad.AdSdkMgr;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the game screen once this app's ad init is done; helpers shared by the ad tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    protected AppActivity activity;

    @Before
    public void startGame() {
        StubApp.until(() -> TTAdSdk.context == RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The banner is hidden before the scripts are cleared, so anything hiding sends does not
        // count toward the test's records.
        AdSdkMgr.hideBannerAd();
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        stubs.server.StubServer.clear();
    }

    /** The last script sent to cc.CAdSdkMgr.name, once there is one. */
    protected static String js(String name) {
        StubApp.until(() -> count(name) > 0);
        List<String> s = new ArrayList<>(Cocos2dxJavascriptJavaBridge.scripts);
        // The prefix includes the opening parenthesis, so a name only matches calls of exactly
        // that method, not longer names that start the same.
        s.removeIf(x -> !x.startsWith("cc.CAdSdkMgr." + name + "("));
        // A copy is filtered, not the live list, and the last match is returned; the wait above
        // makes sure there is at least one.
        return s.get(s.size() - 1);
    }

    protected static long count(String name) {
        // Counts over the whole test, since scripts are cleared only in startGame.
        return Cocos2dxJavascriptJavaBridge.scripts.stream().filter(x -> x.startsWith("cc.CAdSdkMgr." + name + "(")).count();
    }

    /** The view last added over the activity's content. */
    protected View top() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    protected static void idleFor(long ms) {
        // Advances the main looper's clock by ms and runs what falls due; 0 runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Preloads rewarded unit 1004 with order o1, shows it while it loads; returns its full-screen view. */
    protected ViewGroup openRewarded() {
        AdSdkMgr.preloadRewardedVideoAd("1004", "o1");
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper idles the preload has been taken up, so needPreloadVideo must already
        // be false before the show.
        org.junit.Assert.assertFalse(AdSdkMgr.needPreloadVideo());
        AdSdkMgr.showRewardedVideoAd("1004", "o1");
        js("videoOnLoad");
        return (ViewGroup) top();
    }

    /** Records the events of the ad classes used directly. */
    protected static class Recorder implements RewardedVideoListener, SplashAdListener {
        /**
         * Events in arrival order; tests compare whole lists, so order and repeats both matter.
         */
        final List<String> events = new ArrayList<>();

        /**
         * Blocks through StubApp.until until e has been recorded at least once.
         */
        void await(String e) { StubApp.until(() -> events.contains(e)); }

        public void onAdLoaded() { events.add("loaded"); }
        public void onAdOpened() { events.add("opened"); }
        public void onAdClicked() { events.add("clicked"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdError(AdError e) { events.add("error" + e.getCode()); }
        public void onVideoCached() { events.add("cached"); }
        public void onVideoComplete() { events.add("complete"); }
        public void onReward(boolean r, boolean a) { events.add("reward" + r + a); }
    }
}
