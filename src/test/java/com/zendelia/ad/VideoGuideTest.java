/*
 * Tests the video guide, an overlay placed over the game screen by VideoGuideManager with show and
 * close delays taken from DelayRange values. The first test runs the app's own guide setup on an
 * open rewarded video. The second re-initialises the manager with fixed delays and a recording
 * listener, and moves time forward with idleFor.
 */
package com.zendelia.ad;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.zendelia.ad.guide.VideoGuideConfig;
import com.zendelia.ad.guide.VideoGuideListener;
import com.zendelia.ad.guide.VideoGuideManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lib.util.DelayRange;

public class VideoGuideTest extends AdTestBase {

    @Test
    public void guideCoversTheRewardedVideoAndReportsTheClick() {
        openRewarded();
        // After ten seconds of looper time the guide is on top and reported with type 1.
        idleFor(10000);
        assertEquals("cc.CAdSdkMgr.onVideoGuideShow(1,\"show\")", js("onVideoGuideShow"));
        View guide = top();
        // Clicking sends the guide click to the bridge with true and the ad id, and removes the
        // overlay.
        guide.performClick();
        assertEquals("cc.CAdSdkMgr.onVideoOnGuideClick(true,\"r1\")", js("onVideoOnGuideClick"));
        assertNotSame(guide, top());
    }

    @Test
    public void guideTimesOutAndCanBeDisabled() {
        List<String> events = new ArrayList<>();
        VideoGuideListener listener = new VideoGuideListener() {
            public void onGuideShow(int type, String msg) { events.add("show"); }
            public void onGuideClick(boolean isClick) { events.add("click" + isClick); }
        };
        VideoGuideManager.INSTANCE.init(new VideoGuideConfig.Builder().setEnabled(true).setGuideListener(listener)
            .setShowTimeout(new DelayRange(1000L, 1000L)).setCloseTimeout(new DelayRange(2000L, 2000L)).setBackgroundColor("#FF112233").build());
        List<Activity> list = Collections.singletonList(activity);
        VideoGuideManager.INSTANCE.setActivityList(list);
        // Nothing has happened at 900 ms; by 1100 ms the guide is on top with the configured
        // colour.
        idleFor(900);
        assertTrue(events.isEmpty());
        idleFor(200);
        View guide = top();
        assertEquals(0xFF112233, ((ColorDrawable) guide.getBackground()).getColor());
        // The click is recorded as clicktrue but leaves the overlay up until the close delay
        // passes.
        guide.performClick();
        assertSame(guide, top());
        idleFor(2100);
        assertNotSame(guide, top());
        // A second show with no click ends, after the close delay, in clickfalse.
        VideoGuideManager.INSTANCE.setActivityList(list);
        idleFor(3500);
        assertEquals(Arrays.asList("show", "clicktrue", "show", "clickfalse"), events);
        assertNotSame(guide, top());

        // A builder without setEnabled(true) turns the guide off, so 20 seconds later no new
        // events have arrived.
        VideoGuideManager.INSTANCE.init(new VideoGuideConfig.Builder().setGuideListener(listener).build());
        VideoGuideManager.INSTANCE.setActivityList(list);
        idleFor(20000);
        assertEquals(4, events.size());
    }
}
