/*
 * Connects a Cocos2d-x game's script layer to an ad SDK. It fetches ad configuration, initializes
 * the SDK, builds banner, interstitial, rewarded-video and full-screen-video ads, and reports
 * their events back as calls on the script object named by adMgrName. All state lives in static
 * fields, so setAppContent and initAdLib start the SDK path and init supplies the activity and
 * containers that every show method uses. Rewarded ads are built on the GL thread, other ads on
 * the UI thread, and each script call is posted to the GL thread. Rewarded video keeps one current
 * ad plus loading and auto-play flags, so a preload and a later show can share one load, with a
 * capped number of automatic reloads after preload errors.
 */
package com.zendelia.game.ad;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import lib.util.DelayRange;

import com.blankj.utilcode.util.SizeUtils;
import com.zendelia.ad.constant.LoadMode;
import com.zendelia.ad.AdConfig;
import com.zendelia.ad.AdError;
import com.zendelia.ad.AdSdkManager;
import com.zendelia.ad.AdListener;
import com.zendelia.ad.AdView;
import com.zendelia.ad.ConfigProvider;
import com.zendelia.ad.FullScreenVideoAd;
import com.zendelia.ad.FullScreenVideoListener;
import com.zendelia.ad.InterstitialAd;
import com.zendelia.ad.InterstitialListener;
import com.zendelia.ad.RewardedVideoAd;
import com.zendelia.ad.RewardedVideoListener;
import com.zendelia.ad.guide.VideoGuideConfig;
import com.zendelia.ad.guide.VideoGuideListener;
import com.zendelia.ad.guide.VideoGuideManager;
import com.zendelia.game.ActivityMgr;
import com.zendelia.game.AppActivity;
import com.zendelia.game.goldfish.R;
import com.zendelia.game.net.HttpCallback;
import com.zendelia.game.tools.GameUtils;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSdkMgr {

    /**
     * Created on the first getInstance call, with no synchronization around the null check.
     */
    private static AdSdkMgr mAdInstacne = null;
    /**
     * Told initResult(true) once getAdDataCall has called the SDK's init; when it is null, nothing
     * is notified.
     */
    public static AdConfigListener adConfigListener;
    /**
     * Used by the SDK builder and the GameUtils lookups in getAdDataCall, so it has to be set
     * before the config fetch started by initAdLib completes.
     */
    private static Context mAppContent;
    private static String TAG = "AdSdkMgr";
    /**
     * getAdDataCall sets this to false and initSucceed to true right after the SDK init call
     * returns.
     */
    public static boolean initFail;
    public static boolean initSucceed;
    /**
     * Set by init; every show, preload and script callback posts its work through this activity.
     */
    private static AppActivity mainActive;

    /**
     * Limit on automatic reloads after preload errors: the first error makes the count 1 and the
     * second makes it 2, each triggering a reload, while the third makes it 3 and stops them.
     */
    private static final int _AD_RELOAD_COUNT = 3;
    /**
     * Reset to 0 only in onAdLoaded and raised only by errors that happen while no auto-play is
     * pending.
     */
    private static int _curReLoadCount;

    /**
     * Order id from the last preload; initVideoAd copies it when it queues a build, so a later
     * preload does not change the id of an ad already queued.
     */
    private static String _curOderId;
    /**
     * Unit id reused by showReAd when no ad exists and by the retry after a failed preload.
     */
    private static String _curVideoId;
    /**
     * When true, onAdLoaded shows the ad at once, and an error is reported as videoError with no
     * automatic retry.
     */
    private static boolean _adNeedAutoPlay;
    /**
     * True from the start of a load until onAdLoaded or clearAd; while it holds, showReAd waits
     * for the load instead of calling show.
     */
    private static boolean _adIsLoading;
    /**
     * Assigned inside the GL-thread runnable, not when initVideoAd is called, so right after a
     * preload call needPreloadVideo can still see null.
     */
    private static RewardedVideoAd _curVideoAd;
    /**
     * 是否正在播放激励视频
     */
    private static boolean isPlayVid = false;
    /**
     * 视频广告enclick 上报
     */
    private static String videoAdCode;
    //底部广告显示的容器
    private static FrameLayout mBannerContainer;
    //是否为特渠
    private static boolean isSpecilApk = false;

    /**
     * Both outcomes of the config fetch lead to the same SDK init, posted to the main looper so it
     * runs on the main thread whichever thread calls back.
     */
    private static HttpCallback httpCallback = new HttpCallback() {
        @Override
        public void error(String msg) {
            Log.i(TAG, "获取广告配置失败");
            // A failed fetch still initializes the SDK, using whatever values YocAdConfig holds at
            // that point.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getAdDataCall();
                }
            });
        }

        @Override
        public void successful(String msg) {
            Log.i(TAG, "获取广告配置成功");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getAdDataCall();
                }
            });
        }
    };



    /**
     * Lazily creates the single instance that init is called on; all other members are static.
     */
    public static AdSdkMgr getInstance() {
        if (mAdInstacne == null) {
            mAdInstacne = new AdSdkMgr();
        }
        return mAdInstacne;
    }

    /**
     * Must come before initAdLib, because getAdDataCall reads this context to build the SDK
     * config.
     */
    public static void setAppContent(Context mAppContent) {
        AdSdkMgr.mAppContent = mAppContent;
    }

    /**
     * 广告配置拉取结束后的回调方法
     */
    private static void getAdDataCall() {
        // Registers a provider of extra fields, then calls the SDK's init with the fetched ids;
        // the flags and the listener are updated only after init returns.
        Log.i(TAG, "播放开屏6");
        YocAdConfig yocAdConfig = YocAdConfig.getInstacne();
        Log.i(TAG, yocAdConfig.toString());
        // getExtraJson builds a new object on every call with the user id, a fixed game name, the
        // channel under two keys and the app version; on a JSONException it prints the trace and
        // returns what was filled so far.
        AdSdkManager.INSTANCE.setConfig(new ConfigProvider() {
            @Override
            public JSONObject getExtraJson() {
                JSONObject object = new JSONObject();
                try {
                    object.put("userId", GameUtils.getUserId());
                    object.put("gameName", "box");
                    object.put("gameChannel", GameUtils.getChannel(mAppContent));
                    object.put("appVersion",
                            GameUtils.getAppVersion(mAppContent));
                    object.put("adChannel", GameUtils.getChannel(mAppContent));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object;
            }

            @Override
            public String getAppId() {
                return "";
            }
        });
        // Each ad network's id and channel number comes from yocAdConfig; the package name is
        // fixed and debug mode is always on.
        AdSdkManager.INSTANCE.init(
                new AdConfig.Builder()
                        .setContext(mAppContent)
                        .setAppId(yocAdConfig.appId)//填写广告SDK的appid
                        //服务器地址
                        .setServerUrl(yocAdConfig.serverUrl)
                        .setTtId(yocAdConfig.ttId)
                        .setTtChannelNo(yocAdConfig.ttChannelNo)
                        .setGdtId(yocAdConfig.gdtId)
                        .setGdtChannelNo(yocAdConfig.gdtChannelNo)
                        .setSmId(yocAdConfig.smId)
                        .setSmKey(yocAdConfig.smKey)
                        .setSmChannelNo(yocAdConfig.smChannelNo)
                        .setOwId(yocAdConfig.owId)
                        .setOwChannelNo(yocAdConfig.owChannelNo)
                        .setKlId(yocAdConfig.klId)
                        .setKlChannelNo(yocAdConfig.klChannelNo)
                        .setWnId(yocAdConfig.wnId)
                        .setWnChannelNo(yocAdConfig.wnChannelNo)
                        //游戏信息配置
                        //游戏包名
                        .setPackageName("com.zendelia.game.yjy")
                        //游戏版本
                        .setAppVersion(GameUtils.getAppVersion(mAppContent))
                        .setKsId(yocAdConfig.ksId)
                        .setKsChannelNo(yocAdConfig.ksChannelNo)
                        //是否为调试模式
                        .setDebug(true)
                        .build()
        );
        // The result of init is not checked here, so initSucceed becomes true whenever init
        // returns without throwing.
        initFail = false;
        Log.i(TAG, "播放开屏5");
        initSucceed = true;
        //给游戏主程序做初始化回调
        if (adConfigListener != null) {
            adConfigListener.initResult(true);
        }
    }

    /**
     * Only starts the config fetch; the SDK itself is initialized later from httpCallback, so
     * initSucceed stays false until then.
     */
    public static void initAdLib() {
        YocAdConfig.getInstacne().init(httpCallback);
    }

    /**
     * 初始化广告容器
     */
    public void init(AppActivity appActivity, FrameLayout fl) {
        // Stored first because the following lookups and every static show method go through this
        // activity.
        mainActive = appActivity;
        // The layout is inflated with no parent and then added to fl; findViewById on the activity
        // can find banner_container only after that addView.
        View view = LayoutInflater.from(appActivity).inflate(R.layout.activity_native_banner, null);
        fl.addView(view);
        mBannerContainer = appActivity.findViewById(R.id.banner_container);
        //inflate插屏视图
        View view2 = LayoutInflater.from(mainActive).inflate(R.layout.activity_native_interstitial, null);
        fl.addView(view2);
        mAdContainer = mainActive.findViewById(R.id.express_2_ad_container);
        // Sets a translucent pixel format on the game's GL surface holder, so that surface can
        // hold transparent pixels.
        mainActive.getGLSurfaceView().getHolder().setFormat(PixelFormat.TRANSLUCENT);  //透明
        // The guide appears after a delay in the 5 to 10 second range and closes on click or after
        // another 5 to 10 seconds; a click report carries videoAdCode, the unit id last recorded
        // by onAdOpened.
        VideoGuideManager.INSTANCE.init(new VideoGuideConfig.Builder()
                .setEnabled(true)
                .setShowTimeout(new DelayRange(5000L, 10000L))
                .setGuideListener(new VideoGuideListener() {
                    @Override
                    public void onGuideShow(int type, String msg) {
                        GameUtils.onVideoGuideShow(type, msg);
                    }

                    @Override
                    public void onGuideClick(boolean isClick) {
                        GameUtils.onVideoOnGuideClick(isClick, videoAdCode);
                    }
                })
                .setBackgroundColor("#00FFFFFF")
                .setCloseOnClick(true)
                .setCloseTimeout(new DelayRange(5000L, 10000L))
                .build());
    }


    /**
     * 是否没有在播放视频广告
     */
    public static boolean isNotVideo() {
        // isPlayVid is set by showReAd and cleared by the rewarded ad's onAdError or onAdClosed.
        return !isPlayVid;
    }

    public static boolean needPreloadVideo() {
        // True when no order id has been recorded or no ad object exists; since onAdOpened clears
        // the ad, this turns true again as soon as a preloaded ad starts playing.
        boolean bl = (_curOderId == null || _curVideoAd == null);
        Log.i(TAG, "是否需要预加载：" + bl);
        return bl;
    }

    /**
     * Records the ids and queues the build and load on the GL thread, then marks a load as running
     * with no auto-play; the retry in onAdError also comes through here.
     */
    public static void preloadRewardedVideoAd(String posid, String orderId) {
        Log.i(TAG, "preloadRewardedVideoAd: " + posid + ": " + orderId);
        _curVideoId = posid;
        _curOderId = orderId;
        initVideoAd(posid);
        _adNeedAutoPlay = false;
        _adIsLoading = true;
    }

    /**
     * Destroys the current ad, if there is one, and resets the ad reference and both flags, so the
     * next showReAd starts a fresh load with _curVideoId.
     */
    public static void loadTimerOut() {
        Log.i(TAG, "超时");
        if (_curVideoAd != null) {
            _curVideoAd.destroy();
        }
        clearAd();
    }

    /**
     * 再展示广告
     */
    public static void showReAd() {
        // Three cases: an ad that is still loading gets auto-play set so onAdLoaded shows it; a
        // loaded ad is shown now; with no ad, a new load of _curVideoId starts with auto-play set.
        isPlayVid = true;
        if (_curVideoAd != null) {
            if (_adIsLoading) {
                Log.i(TAG, "这里已经再加载中了");
                _adNeedAutoPlay = true;
            } else {
                _curVideoAd.show();
            }
        } else {
            _adNeedAutoPlay = true;
            _adIsLoading = true;
            initVideoAd(_curVideoId);
        }
    }

    /**
     * Clears only the ad reference and the two flags; the ids and the reload count are kept for
     * the next load.
     */
    private static void clearAd() {
        _curVideoAd = null;
        _adIsLoading = false;
        _adNeedAutoPlay = false;
    }


    /**
     * Each ad's listener captures its own videoAd, unitId and orderId, so callbacks from an older
     * ad report that ad's ids even after _curVideoAd has moved on.
     */
    private static void initVideoAd(String curUnitId) {
        final String unitId = curUnitId;
        // The order id is read when the runnable is queued, not when it runs. A preload queued
        // after this one cannot change the id that this ad reports on reward or close.
        final String orderId = _curOderId;
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Debug builds use LoadMode.CODE; otherwise the load mode comes from the fetched
                // config.
                final RewardedVideoAd videoAd =
                        new RewardedVideoAd.Builder()
                                .setContext(mainActive)
                                .setUnitId(unitId)
                                .setOrderId(orderId)
                                .setLoadMode(GameUtils.isDebug() ? LoadMode.CODE : YocAdConfig.getInstacne().videoPalyLogic)
                                .build();
                // Published before the listener is attached and before loadAd, so showReAd sees
                // the ad while it is still loading.
                _curVideoAd = videoAd;
                videoAd.setListener(new RewardedVideoListener() {
                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "videoAd=>onVideoComplete");
                    }

                    @Override
                    public void onVideoCached() {
                        Log.i(TAG, "videoAd=>onVideoCached");
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.i(TAG, "videoAd=>onAdLoaded");
                        _curReLoadCount = 0;
                        _adIsLoading = false;
                        // A preload leaves auto-play false, so the ad waits here until showReAd
                        // calls show; a show issued during the load plays it at once.
                        if (_adNeedAutoPlay) {
                            Log.i(TAG, "加载完自动播放激励视频");
                            videoAd.show();
                        }
                        curVideoId = unitId;
                    }

                    @Override
                    public void onAdOpened() {
                        // Cleared at once so needPreloadVideo reports true and a new preload can
                        // build the next ad while this one plays.
                        clearAd();
                        // The success ids arrive as a JSON array text and its first element
                        // becomes videoAdCode; if parsing fails, the previous code is kept.
                        final String posId = videoAd.getSuccessUnitIds();
                        Log.i(TAG, "成功的代码位：" + posId);
                        try {
                            videoAdCode = new JSONArray(posId).getString(0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i(TAG, "videoAd=>onAdOpened");
                        // Hands the current activity list to the guide manager before the script
                        // is told the video opened.
                        VideoGuideManager.INSTANCE.setActivityList(ActivityMgr.getInstance().getActivityList());
                        mainActive.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(adMgrName + ".videoOnLoad()");
                            }
                        });
                    }

                    @Override
                    public void onAdError(final AdError error) {
                        // Example: a preload fails three times in a row; the first two errors each
                        // queue a reload, the third only reports, and a later onAdLoaded sets the
                        // count back to 0.
                        isPlayVid = false;
                        Log.i(TAG, "videoAd=>onAdError");
                        final String failCode = videoAd.getFailUnitIds();
                        Log.i(TAG, "videoAd=>onAdError:失败的代码位:" + failCode);
                        if (!_adNeedAutoPlay) {
                            _curReLoadCount++;
                            Log.i(TAG, "reloadCount: " + _curReLoadCount + _AD_RELOAD_COUNT);
                            // The reload is queued on the GL thread before the error report below,
                            // so by the time the report runs _curVideoAd already points at the new
                            // ad.
                            if (_curReLoadCount >= _AD_RELOAD_COUNT) {
                                Log.i(TAG, "预加载次数已经达到最大, 不再重新加载");
                            } else {
                                //使用这条代码，当前缓存广告在错误之后会被自动加载
                                preloadRewardedVideoAd(_curVideoId, _curOderId);
                            }
                        }
                        curVideoId = null;
                        // Reports the error code and message as a JSON text plus the failed ids
                        // joined by commas.
                        mainActive.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String posId = JsonStringChange(failCode);
                                    JSONObject object = new JSONObject();
                                    object.put("code", error.getCode());
                                    object.put("message", error.getMessage());
                                    String errorMsg = object.toString();
                                    // The event name uses the auto-play flag as it stands when
                                    // this runnable runs, not as it was when the error arrived.
                                    String evenName = _adNeedAutoPlay ? ".videoError" : ".preloadVideoError";
                                    String callJsString = adMgrName + evenName + "(" + jsString(errorMsg) + "," + jsString(posId) + ");";
                                    Log.i(TAG, callJsString);
                                    Cocos2dxJavascriptJavaBridge.evalString(callJsString);
                                    // A retry queued above has already replaced this ad; keep it.
                                    if (_curVideoAd == videoAd) clearAd();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdClicked() {
                        Log.i(TAG, "videoAd=>onAdClicked");
                        mainActive.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(TAG, "adCode: " + videoAdCode);
                                Cocos2dxJavascriptJavaBridge.evalString(adMgrName + ".videoOnClick(" + jsString(videoAdCode) + ");");
                            }
                        });
                    }

                    @Override
                    public void onReward(boolean isReward, boolean isNeedAttestation) {
                        // The reward flag is stored for onAdClosed; setOrderState is sent only
                        // when the SDK asks for attestation and this ad's captured order id is not
                        // empty.
                        Log.i(TAG, "videoAd=>onReward:" + isReward + "  isNeedAttestation:" + isNeedAttestation);
                        bIsReward = isReward;
                        if (isNeedAttestation && !"".equals(orderId))
                            mainActive.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString(adMgrName + ".setOrderState(" + jsString(orderId) + ");");
                                }
                            });
                    }

                    @Override
                    public void onAdClosed() {
                        // The reward flag is read and then reset, so the next ad starts
                        // unrewarded; the script gets it with the joined success and fail ids and
                        // this ad's order id.
                        isPlayVid = false;//重置播放标志
                        final String failCode = videoAd.getFailUnitIds();
                        final String successCode = videoAd.getSuccessUnitIds();
                        final boolean isRe = bIsReward;
                        bIsReward = false;
                        Log.i(TAG, "videoAd=>onAdClosed:失败的代码位:" + failCode);
                        Log.i(TAG, "videoAd=>onAdClosed:成功的代码位:" + successCode);
                        Log.i(TAG, "videoAd=>onAdClosed:" + isRe);
                        curVideoId = null;
                        mainActive.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(TAG, JsonStringChange(successCode));
                                String posId = JsonStringChange(successCode);
                                String errorCode = JsonStringChange(failCode);
                                String callJsString = adMgrName + ".preloadVideoClose(" + isRe + "," + jsString(posId)
                                        + "," + jsString(errorCode) + "," + jsString(orderId) + ");";
                                Log.i(TAG, callJsString);
                                Cocos2dxJavascriptJavaBridge.evalString(callJsString);
                            }
                        });
                    }
                });
                videoAd.loadAd();
            }
        });
    }

    //激励视频广告
    public static void showRewardedVideoAd(String curVideoId, final String curOrderId) {
        mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showReAd();
            }
        });
    }


    /**
     * String.valueOf turns null into the text null, and quote wraps the value in double quotes
     * with escapes, so ab"c becomes "ab\"c", a literal that is safe to put into the evaluated
     * script.
     */
    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Joins the elements of a JSON array text with commas, so ["a","b"] gives a,b; an empty array,
     * or text that fails to parse, gives an empty result after printing the trace.
     */
    private static String JsonStringChange(String unitIds) {
        String posId = "";
        try {
            JSONArray unitArr = new JSONArray(unitIds);
            for (int i = 0; i < unitArr.length(); i++) {
                Log.i(TAG, unitArr.getString(i));
                // The first element is stored alone and each later one is added after a comma.
                if (posId == "") {
                    posId = unitArr.getString(i);
                } else {
                    posId += "," + unitArr.getString(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return posId;
    }


    /**
     * Set by init and used for interstitial views, which are added on load and removed on close,
     * on error and before each new load.
     */
    private static FrameLayout mAdContainer = null;  //插屏
    /**
     * The unit id of the banner last requested; a request for the same id is ignored until hide,
     * close or error clears it.
     */
    private static String curBannerId = "";
    private static String curVideoId = null;
    /**
     * The live banner, destroyed when a new one replaces it or when hideBannerAd runs.
     */
    private static AdView curBanner = null;
    /**
     * Every script call in this class is built as a method call on this object name.
     */
    private static String adMgrName = "cc.CAdSdkMgr";
    /**
     * Written by onReward and read, then reset, by onAdClosed.
     */
    private static Boolean bIsReward = false;

    /**
     * Returns early when the requested id is already current; otherwise it records the id and
     * builds the banner on the UI thread.
     */
    public static void showBannerAd(final String curBannerId) {
        final String posid = curBannerId;
        //如果是特渠就不显示广告
        if (isSpecilApk) {
            return;
        } else {
            // Null-safe equality: calling showBannerAd with x twice in a row makes the second call
            // return here.
            if (posid == null ? AdSdkMgr.curBannerId == null : posid.equals(AdSdkMgr.curBannerId)) return;
            // The width is read on the calling thread before the UI runnable is posted and is
            // passed to the banner along with a height of 0.
            final int width = mBannerContainer.getWidth();
            Log.i(TAG, "bannerAd=>showBannerAd=>" + posid + "=>width=>" + width);
            // Recorded before posting, so a repeat call that arrives before the runnable runs is
            // already skipped.
            AdSdkMgr.curBannerId = curBannerId;

            mainActive.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //创建广告实例
                    final AdView banner = new AdView.Builder()
                            .setContext(mainActive)
                            .setContainer(mBannerContainer)
                            .setUnitId(posid)
                            .setWidth(width)
                            .setHeight(0)
                            .build();
                    // The earlier banner is destroyed only after the new one has been built, and
                    // the new one then becomes curBanner.
                    if (curBanner != null) {
                        curBanner.destroy();
                    }
                    curBanner = banner;
                    banner.setListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.i(TAG, "bannerAd=>onAdLoaded,bannerID:" + posid + "  curBannerId:" + AdSdkMgr.curBannerId);
                            // Compares references: curBannerId was assigned this same string, so
                            // the banner is shown only if no later show or hide has replaced or
                            // cleared the id.
                            if (posid == AdSdkMgr.curBannerId) {
                                mBannerContainer.setVisibility(View.VISIBLE);
                                banner.show();
                                mainActive.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //暂不上报
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            Log.i(TAG, "bannerAd=>onAdOpened");
                            // The banner's desc and title texts are used as the fail and success
                            // id lists, each joined by JsonStringChange before reaching
                            // onBannerShow.
                            final String failCode = banner.getAdDesc();
                            final String successCode = banner.getAdTitle();
                            Log.i(TAG, "bannerAd=>onAdLoaded:失败的代码位:" + failCode);
                            Log.i(TAG, "bannerAd=>onAdLoaded:成功的代码位:" + successCode);
                            mainActive.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString(adMgrName + ".onBannerShow(" + jsString(JsonStringChange(successCode)) + "," + jsString(JsonStringChange(failCode)) + ");");
                                }
                            });
                        }

                        @Override
                        public void onAdClicked() {
                            Log.i(TAG, "bannerAd=>onAdClicked");
                        }

                        @Override
                        public void onAdClosed() {
                            final String failCode = banner.getAdDesc();
                            final String successCode = banner.getAdTitle();
                            Log.i(TAG, "bannerAd=>onAdClosed:失败的代码位:" + failCode);
                            Log.i(TAG, "bannerAd=>onAdClosed:成功的代码位:" + successCode);
                            Log.i(TAG, "bannerAd=>onAdClosed");
                            // Destroying the banner and clearing the id lets the same unit id be
                            // requested again; curBanner still refers to the destroyed banner.
                            banner.destroy();
                            AdSdkMgr.curBannerId = null;
                        }

                        @Override
                        public void onAdError(final AdError error) {
                            Log.i(TAG, "bannerAd=>onAdError");
                            // Cleared so a retry with the same unit id is not skipped as a repeat.
                            AdSdkMgr.curBannerId = null;
                            mainActive.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final String failCode = banner.getAdDesc();
                                        JSONObject object = new JSONObject();
                                        object.put("code", error.getCode());
                                        object.put("message", error.getMessage());
                                        String errorMsg = object.toString();
                                        Cocos2dxJavascriptJavaBridge.evalString(adMgrName + ".bannerError(" + jsString(errorMsg) + "," + jsString(JsonStringChange(failCode)) + ");");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    banner.loadAd();
                }
            });
        }
    }


    public static void hideBannerAd() {
        if (isSpecilApk) {
            return;
        } else {
            Log.i(TAG, "bannerAd=>hideBannerAd");
            // Cleared at once, so a showBannerAd right after this one is not taken for a repeat.
            curBannerId = null;
            // On the UI thread the container is hidden and the current banner, if any, is
            // destroyed and dropped.
            mainActive.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBannerContainer.setVisibility(View.GONE);
                    if (curBanner != null) {
                        curBanner.destroy();
                        curBanner = null;
                    }
                }
            });
        }
    }

    //插屏广告
    public static void showInterstitialAd(final String curUnitId) {
        if (isSpecilApk) {
            return;
        } else {
            Log.i(TAG, "interstitialAd=>showInterstitialAd=>" + curUnitId);
            // The container's size is measured on the UI thread when the runnable runs, not at the
            // time of the call.
            mainActive.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final int width = mAdContainer.getWidth();
                    // The integer steps happen in order: if px2dp(width) returns 360, w is 360 / 5 *
                    // 4 = 288 and the height set below is 288 / 2 * 3 = 432.
                    final int w = SizeUtils.px2dp(width) / 5 * 4;
                    // The height is converted only for the log; the ad's height comes from w.
                    final int height = mAdContainer.getHeight();
                    final int h = SizeUtils.px2dp(height);
                    Log.i(TAG, "interstitialAd=>init--width=" + width + "--w=" + w + "--height=" + height + "--h=" + h);
                    // Each call builds a new interstitial, with no check for one already showing.
                    final InterstitialAd interstitial =
                            new InterstitialAd.Builder()
                                    .setContext(mainActive)
                                    .setUnitId(curUnitId)
                                    .setWidth(w)
                                    .setHeight(w / 2 * 3)
                                    .setLoadMode(YocAdConfig.getInstacne().interstitialPalyLogic)//插屏加载模式
                                    .build();
                    interstitial.setListener(new InterstitialListener() {
                        @Override
                        public void onAdOpened() {
                            Log.i(TAG, "interstitialAd=>onAdOpened");
                            final String failCode = interstitial.getFailUnitIds();
                            final String successCode = interstitial.getSuccessUnitIds();
                            Log.i(TAG, "interstitialAd=>onAdOpened:失败的代码位:" + failCode);
                            Log.i(TAG, "interstitialAd=>onAdOpened:成功的代码位:" + successCode);
                            mainActive.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString(adMgrName + ".onShowInterstitialAd(" + jsString(JsonStringChange(successCode)) + "," + jsString(JsonStringChange(failCode)) + ");");
                                }
                            });
                        }

                        @Override
                        public void onAdClosed() {
                            // Views are removed before the ad is destroyed, so the container is
                            // empty for the next interstitial.
                            mAdContainer.removeAllViews();
                            final String failCode = interstitial.getFailUnitIds();
                            final String successCode = interstitial.getSuccessUnitIds();
                            Log.i(TAG, "interstitialAd=>onAdClosed:失败的代码位:" + failCode);
                            Log.i(TAG, "interstitialAd=>onAdClosed:成功的代码位:" + successCode);
                            Log.i(TAG, "interstitialAd=>onAdClosed");
                            interstitial.destroy();
                        }

                        @Override
                        public void onAdError(final AdError error) {
                            Log.i(TAG, "interstitialAd=>onAdError");
                            // Clears any view the failed ad may have added, then reports the error
                            // code and message with the joined fail ids.
                            mAdContainer.removeAllViews();
                            mainActive.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final String failCode = interstitial.getFailUnitIds();
                                        JSONObject object = new JSONObject();
                                        object.put("code", error.getCode());
                                        object.put("message", error.getMessage());
                                        String errorMsg = object.toString();
                                        Cocos2dxJavascriptJavaBridge.evalString(adMgrName + ".interstitialError(" + jsString(errorMsg) + "," + jsString(JsonStringChange(failCode)) + ");");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdClicked() {
                            Log.i(TAG, "interstitialAd=>onAdClicked");
                        }

                        @Override
                        public void onAdLoaded(View view) {
                            Log.i(TAG, "interstitialAd=>onAdLoaded" + view);
                            final String failCode = interstitial.getFailUnitIds();
                            final String successCode = interstitial.getSuccessUnitIds();
                            Log.i(TAG, "interstitialAd=>onAdClosed:失败的代码位:" + failCode);
                            Log.i(TAG, "interstitialAd=>onAdClosed:成功的代码位:" + successCode);
                            if (view != null) {
                                mAdContainer.addView(view);
                            }
                            interstitial.show();
                        }
                    });
                    // Emptied before loadAd, so views from an earlier interstitial do not stay on
                    // screen.
                    mAdContainer.removeAllViews();
                    interstitial.loadAd();
                }
            });
        }
    }

    /**
     * 全屏视频广告
     */
    public static void showFullScreenVideoAd(final String curUnitId) {
        // Every call builds and loads a new full-screen ad on the UI thread; nothing is kept for
        // preloading.
        Log.i(TAG, "showFullScreenVideoAd:" + curUnitId);
        mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "showFullScreenVideoAd:" + curUnitId);
                final FullScreenVideoAd fullScreenVideo =
                        new FullScreenVideoAd.Builder()
                                .setContext(mainActive)
                                .setUnitId(curUnitId)
                                .build();
                fullScreenVideo.setListener(new FullScreenVideoListener() {
                    @Override
                    public void onVideoCached() {
                        // The ad is shown as soon as its video is cached, not in onAdLoaded, which
                        // only logs.
                        fullScreenVideo.show();
                        Log.i(TAG, "fsVideoAd=>onVideoCached");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "fsVideoAd=>onVideoComplete");
                    }

                    @Override
                    public void onAdOpened() {
                        Log.i(TAG, "fsVideoAd=>onAdOpened");
                        mainActive.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(adMgrName + ".fsVideoOnLoad()");
                            }
                        });
                    }

                    @Override
                    public void onAdClosed() {
                        // The ids are only logged; the script's fsVideoClose call carries no
                        // arguments.
                        final String failCode = fullScreenVideo.getFailUnitIds();
                        final String successCode = fullScreenVideo.getSuccessUnitIds();
                        Log.i(TAG, "fsVideoAd=>onAdClosed:失败的代码位:" + failCode);
                        Log.i(TAG, "fsVideoAd=>onAdClosed:成功的代码位:" + successCode);
                        Log.i(TAG, "fsVideoAd=>onAdClosed");
                        mainActive.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(adMgrName + ".fsVideoClose();");
                            }
                        });
                    }

                    @Override
                    public void onAdClicked() {
                        Log.i(TAG, "fsVideoAd=>onAdClicked");
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.i(TAG, "fsVideoAd=>onAdLoaded");
                    }

                    @Override
                    public void onAdError(final AdError error) {
                        Log.i(TAG, "fsVideoAd=>onAdError");
                        // Unlike the other ad types, this error report carries only the code and
                        // message, with no unit ids.
                        mainActive.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("code", error.getCode());
                                    object.put("message", error.getMessage());
                                    String errorMsg = object.toString();
                                    Cocos2dxJavascriptJavaBridge.evalString(adMgrName + ".fsVideoError(" + jsString(errorMsg) + ");");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                fullScreenVideo.loadAd();
            }
        });
    }

}
