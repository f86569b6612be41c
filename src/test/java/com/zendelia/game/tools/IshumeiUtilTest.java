/*
 * Checks that IshumeiUtil.init creates the SmAntiFraud client, with its app id, when running in
 * the app's main process. In a process of the app with another name it skips creation, which
 * leaves the option null and the device id unchanged.
 */
package com.zendelia.game.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.ishumei.smantifraud.SmAntiFraud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class IshumeiUtilTest {

    @Test
    public void createsTheClientOnlyInTheMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // The id is already non-null because app startup ran init once; this SmAntiFraud makes a
        // new random id on each create, so a second init changes it.
        String startId = IshumeiUtil.getDeviceId();
        assertNotNull(startId);
        SmAntiFraud.option = null;
        IshumeiUtil.init(app);
        assertEquals("YOUR_APP_ID", SmAntiFraud.option.appId);
        String id = IshumeiUtil.getDeviceId();
        assertNotEquals(startId, id);

        // Listing the only process for this pid under the ":push" name makes the app seem to run
        // in a secondary process.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
            new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push", Process.myPid(), null)));
        SmAntiFraud.option = null;
        IshumeiUtil.init(app);
        assertNull(SmAntiFraud.option);
        assertEquals(id, IshumeiUtil.getDeviceId());
    }
}
