/*
 * Robolectric tests of how SplashActivity starts. With calendar permission and a saved user id,
 * the test expects an ad-config request, the calendar reminder replaced by REMINDER, one splash
 * ad, and the game only after the main looper moves 10 s ahead. Without a user id, the game must
 * open at once. Without permission, the splash must ask for it and report two events, then open
 * the game. Each test drives the main looper through StubApp.until, and reset clears static state
 * that stays set between tests.
 */
package com.zendelia.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zendelia.game.ad.AdSdkMgr;
import com.zendelia.game.config.GloablConfig;
import com.zendelia.game.tools.CalendarReminderUtils;
import com.zendelia.game.tools.GameUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String REMINDER = "【全民养金鱼】开奖拉！中奖商品已发送至您的账户！";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * StubServer.requests gives a list that grows as the app posts reports (the tests wait on its
     * size), so reset empties it before each test to let the counts below start at zero.
     */
    private final List<String> events = StubServer.requests("/event/report");

    @Before
    public void reset() {
        // statics outlive each test's Application; its config fetch answers on the next idle
        AdSdkMgr.initSucceed = false;
        AdSdkMgr.adConfigListener = null;
        events.clear();
    }

    @Test
    public void startWithUserIdShowsSplashAdThenOpensGameOnce() {
        shadowOf(app).grantPermissions(GloablConfig.checkPermission);
        CalendarReminderUtils.addEvent2(app, "【全民养金鱼】old");
        GameUtils.setSaveData(app, "userData", "userId", "u1");
        // showSplashAdNum is static and keeps counts from earlier tests, so the value is read
        // before start and the wait is for exactly one more.
        int shown = GameUtils.showSplashAdNum;
        SplashActivity a = Robolectric.setupActivity(SplashActivity.class);
        StubApp.until(() -> GameUtils.showSplashAdNum == shown + 1);
        assertEquals("{\"platform\":1,\"appType\":5}", StubServer.requests("/adservice/adConfig").get(0));
        // The event added before start has the same bracketed prefix, so startup must replace it
        // rather than add REMINDER beside it.
        assertFalse(CalendarReminderUtils.selectCalendarEvent(app, "【全民养金鱼】old"));
        assertTrue(CalendarReminderUtils.selectCalendarEvent(app, REMINDER));
        // No activity has started yet: the game waits while the splash ad is on screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Advancing the main looper's clock by 10 s lets the delayed switch to the game run. With
        // permission already granted, no permission event may be reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertGameOpenedOnce(a);
        assertEquals(0, events.size());
    }

    @Test
    public void startWithoutUserIdOpensGameAtOnce() {
        shadowOf(app).grantPermissions(GloablConfig.checkPermission);
        SplashActivity a = Robolectric.setupActivity(SplashActivity.class);
        // Without a saved user id there is no ad delay: by the time ad init succeeds, the game
        // must already be started.
        StubApp.until(() -> AdSdkMgr.initSucceed);
        assertGameOpenedOnce(a);
    }

    @Test
    public void permissionGrantedOnReturn() {
        askPermission(true);
    }

    @Test
    public void permissionRefused() {
        askPermission(false);
    }

    /**
     * Without granted permissions, the splash must report permissionShow, request every permission
     * in checkPermission through the system permission activity, and stay open. On return it must
     * report permissionSure and save bPermission as "true" whatever the answer. It adds REMINDER
     * only when granted, then opens the game.
     */
    private void askPermission(boolean grant) {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        StubApp.until(() -> AdSdkMgr.initSucceed && events.size() == 1);
        assertTrue(events.get(0).contains("\"event\":\"permissionShow\""));
        assertArrayEquals(GloablConfig.checkPermission, shadowOf(c.get()).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(c.get()).getNextStartedActivity().getAction());
        assertFalse(c.get().isFinishing());
        if (grant) {
            // Granting before the pause and resume acts as the user accepting in the system
            // dialog; when refused, the permissions stay as they were.
            shadowOf(app).grantPermissions(GloablConfig.checkPermission);
        }
        // Pausing and resuming the controller acts as coming back from the permission screen,
        // which is what moves the splash on.
        c.pause().resume();
        StubApp.until(() -> events.size() == 2);
        assertTrue(events.get(1).contains("\"event\":\"permissionSure\""));
        assertEquals("true", GameUtils.getSaveData(app, "userData", "bPermission"));
        assertEquals(grant, CalendarReminderUtils.selectCalendarEvent(app, REMINDER));
        assertGameOpenedOnce(c.get());
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so a null on the second
     * call proves the game was started only once; isFinishing shows the splash closed itself.
     */
    private static void assertGameOpenedOnce(SplashActivity a) {
        assertEquals(AppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }
}
