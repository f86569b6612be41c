/*
 * Robolectric tests of the ad library layer. They cover SDK start-up from the app's configuration,
 * banner loading through the ad service, queue-mode loading with the shared AdCache, and the
 * click-report callbacks. Each ad network is checked through static fields on its SDK class, and
 * requests to the ad service are read back from StubServer. report turns the asynchronous
 * HttpUtil.post into a plain value by waiting until a callback fills got.
 */
package com.zendelia.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTADManager;
import com.sigmob.windad.WindAds;
import com.tencent.klevin.KleinManager;
import com.wannuosili.sdk.WNAdSdk;
import com.zendelia.ad.constant.LoadMode;
import com.zendelia.ad.net.http.HttpUtil;
import com.zendelia.ad.net.http.callback.AutoClickCallback;
import com.zendelia.ad.net.http.callback.GuideClickCallback;
import com.zendelia.ad.net.http.callback.HttpCallback;
import com.zendelia.game.StubApp;
import com.zendelia.game.ad.AdSdkMgr;
import com.zendelia.game.goldfish.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import mobi.oneway.export.Ad.OnewaySdk;
import stubs.server.StubServer;

public class AdLibraryTest extends AdTestBase {

    @Test
    public void initStartsEachConfiguredNetwork() throws Exception {
        // Once AdTestBase has started the game, each network's SDK holds the app id from the app's
        // configuration.
        assertEquals("tt_app", TTAdSdk.config.appId);
        assertEquals("gdt_app", GDTADManager.appId);
        assertEquals(Arrays.asList("sm_app", "sm_key"), Arrays.asList(WindAds.options.appId, WindAds.options.placementId));
        assertEquals("ow_app", OnewaySdk.appId);
        assertEquals("wn_app", WNAdSdk.config.appId);
        JSONObject klein = new JSONObject(KleinManager.json);
        // One SDK gets its settings as a JSON string, so its app id, bundle and version are read
        // after parsing it.
        assertEquals(Arrays.asList(6001, "com.zendelia.game.yjy", "1"), Arrays.asList(klein.get("app_id"), klein.get("app_bundle"), klein.get("app_version")));
        assertEquals("ks_app", KsAdSDK.config.appId);
        // AdConfigStore holds a second set of ids, distinct from the ones the SDKs received above.
        assertEquals(Arrays.asList("tt_ch", "sm_ch", "wn_ch"), Arrays.asList(AdConfigStore.INSTANCE.getTtAppId(),
            AdConfigStore.INSTANCE.getWindAppId(), AdConfigStore.INSTANCE.getWannuoAppId()));

        // The config is re-run with only setTtId. That network picks up tt2, while the network
        // whose id was cleared first stays null, so a network with no id in the config is left
        // untouched.
        GDTADManager.appId = null;
        Application app = RuntimeEnvironment.getApplication();
        AdSdkManager.INSTANCE.init(new AdConfig.Builder().setContext(app).setAppId("a").setServerUrl(StubServer.start()).setTtId("tt2").build());
        assertEquals("tt2", TTAdSdk.config.appId);
        assertNull(GDTADManager.appId);
    }

    @Test
    public void bannerShowsTheFirstCandidateThatLoads() throws Exception {
        ViewGroup box = activity.findViewById(R.id.banner_container);
        // One banner view lands in the container and onBannerShow names b1 and b404.
        AdSdkMgr.showBannerAd("1001");
        assertEquals("cc.CAdSdkMgr.onBannerShow(\"b1\",\"b404\");", js("onBannerShow"));
        assertEquals(1, box.getChildCount());
        // The ad request body carries the unit id, the app's id and an extra object with
        // gameChannel.
        JSONObject body = new JSONObject(StubServer.requests("/adservice/ads").get(0));
        assertEquals("1001 stub_app ", body.getString("unitId") + " " + body.getString("appId") + " " + body.getString("configAppId"));
        assertTrue(body.getJSONObject("extra").has("gameChannel"));
        // Showing the same unit again still leaves a single view in the container.
        AdSdkMgr.showBannerAd("1001");
        assertEquals(1, box.getChildCount());

        ViewGroup ad = (ViewGroup) box.getChildAt(0);
        // The first child opens the click link in a new activity; the second child closes the
        // banner.
        ad.getChildAt(0).performClick();
        assertEquals("https://click.example/b1", shadowOf(activity).getNextStartedActivity().getDataString());
        ad.getChildAt(1).performClick();
        assertEquals(0, box.getChildCount());

        AdSdkMgr.showBannerAd("1001");
        // Here the banner view arrives asynchronously, so the test waits for it before hiding.
        StubApp.until(() -> box.getChildCount() == 1);
        AdSdkMgr.hideBannerAd();
        // hideBannerAd both sets the container to GONE and empties it.
        assertEquals(Arrays.asList(View.GONE, 0), Arrays.asList(box.getVisibility(), box.getChildCount()));

        // Having no ad for unit 9999 reaches the bridge as bannerError, with the error JSON
        // escaped inside the script.
        AdSdkMgr.showBannerAd("9999");
        assertEquals("cc.CAdSdkMgr.bannerError(\"{\\\"code\\\":5000,\\\"message\\\":\\\"no ad error\\\"}\",\"\");", js("bannerError"));
    }

    @Test
    public void queueModeSkipsNodesWithoutCreativeAndConsumesTheSharedCache() {
        // The cache is shared by all ads, so it is emptied first to keep the request count below
        // fixed.
        AdCache.INSTANCE.getCache().clear();
        Recorder first = new Recorder(), second = new Recorder();
        RewardedVideoAd a = new RewardedVideoAd.Builder().setContext(activity).setUnitId("1006").setLoadMode(LoadMode.QUEUE).build();
        a.setListener(first);
        a.loadAd();
        first.await("cached");
        // A CODE-mode ad of the same type, here with the cached q2, leaves the queue's cache alone.
        RewardedVideoAd code = new RewardedVideoAd.Builder().setContext(activity).setUnitId("1007").build();
        Recorder third = new Recorder();
        code.setListener(third);
        code.loadAd();
        third.await("cached");
        RewardedVideoAd b = new RewardedVideoAd.Builder().setContext(activity).setUnitId("1006").setLoadMode(LoadMode.QUEUE).build();
        b.setListener(second);
        b.loadAd();
        second.await("cached");
        assertEquals(Arrays.asList("[\"q1\"]", "[]", "[\"q2\"]"), Arrays.asList(a.getSuccessUnitIds(), a.getFailUnitIds(), b.getSuccessUnitIds()));
        // Three loads make only two ad requests, so one of them is served from the shared cache.
        assertEquals(2, StubServer.requests("/adservice/ads").size());

        // Showing b and completing its video gives the full event sequence, ending in
        // onReward(true, false).
        b.show();
        shadowOf((VideoView) ((ViewGroup) top()).getChildAt(0)).getOnCompletionListener().onCompletion(null);
        assertEquals(Arrays.asList("loaded", "cached", "opened", "complete", "rewardtruefalse"), second.events);
    }

    /**
     * Filled by the callbacks in report; cleared before each post so only that post's answer is
     * read.
     */
    private final List<Object> got = new ArrayList<>();

    /**
     * Posts body to url, blocks until a callback adds a value and returns the first value added.
     */
    private Object report(String url, String body, HttpCallback callback) throws Exception {
        got.clear();
        HttpUtil.INSTANCE.post(url, new JSONObject(body), callback);
        StubApp.until(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void clickReportsAnswerTheCallbacks() throws Exception {
        String url = StubServer.start() + "adservice/click";
        // Each callback adds the success flag on success, or the code and message joined into one
        // string on failure.
        HttpCallback auto = new AutoClickCallback("d", ok -> { got.add(ok); return Unit.INSTANCE; }, (c, m) -> { got.add(c + m); return Unit.INSTANCE; });
        HttpCallback guide = new GuideClickCallback("d", ok -> { got.add(ok); return Unit.INSTANCE; }, (c, m) -> { got.add(c + m); return Unit.INSTANCE; });
        // The same endpoint answers true for unit 1001 and false for 9999. Without dspCode it
        // gives a 400 with the message dspCode missing.
        assertEquals(true, report(url, "{\"dspCode\":\"d\",\"unitId\":\"1001\"}", auto));
        assertEquals(false, report(url, "{\"dspCode\":\"d\",\"unitId\":\"9999\"}", guide));
        assertEquals("400dspCode missing", report(url, "{\"unitId\":\"1001\"}", auto));
        // A refused connection on a local port ends in code -1, with the connection exception's
        // text as the message.
        assertTrue(report("http://127.0.0.1:1/", "{}", guide).toString().startsWith("-1java.net.ConnectException"));
    }
}
