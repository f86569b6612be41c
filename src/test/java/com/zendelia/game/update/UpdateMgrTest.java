/*
 * Tests UpdateMgr's app update with DownloadManager against files under the StubServer server's
 * "static/" path. checkUpdateApp decides from a JSON version and base URL; checkNeedInstallApp and
 * startUpdateApp start, pause or resume the download, and startUpdateApp on a finished file sends
 * an ACTION_VIEW install intent. The listener and observer set in restart collect progress,
 * success and error strings in events and statuses. restart also resets the static state, so a
 * test can act as a new process in the middle of a download.
 */
package com.zendelia.game.update;

import static com.zendelia.game.StubApp.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import com.zendelia.tool.okdownload.DownloadManager;
import com.zendelia.tool.okdownload.DownloadObserver;
import com.zendelia.tool.okdownload.listener.DownloadListener;
import com.zendelia.tool.okdownload.model.DownloadInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateMgrTest {
    private static final String APK = "goldfish_release_v2_xiaomi_904001.apk";
    /**
     * checkUpdateApp appends "forceupdate/" and the APK name to this base; see the
     * getAppDownloadUrl check.
     */
    private static final String STATIC = StubServer.start() + "static/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final UpdateMgr mgr = UpdateMgr.getInstance();
    private final List<String> events = new ArrayList<>();
    private final List<Integer> statuses = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        restart();
    }

    /** UpdateMgr, DownloadManager, utilcode's app and FileProvider's paths are static: start them as a new process would. */
    private void restart() throws Exception {
        Utils.init(app);
        // The in-memory download list is emptied and DownloadManager's instance nulled, so the
        // next getInstance builds a new manager. FileProvider's static path cache is cleared so
        // paths are read again for this test's Application.
        field(UpdateMgr.class, "mDownloadInfos").set(mgr, new ArrayList<>());
        field(DownloadManager.class, "instance").set(null, null);
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        mgr.init(app, new DownloadListener() {
            public void onProgress(String url, long current, long total, Object extra) { events.add(current + "/" + total); }
            public void onSuccess(String url, Object extra) { events.add("success"); }
            public void onError(String url, Exception e) { events.add("error " + e.getMessage()); }
        });
        DownloadManager.getInstance(app).registerObserver(new DownloadObserver() {
            public void onProgress(Object info) {}
            public void onStatus(Object info) { statuses.add(((DownloadInfo) info).getStatus()); }
        });
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static String json(String version, String downloadUrl) {
        return "{\"version\":\"" + version + "\",\"downloadUrl\":\"" + downloadUrl + "\"}";
    }

    private byte[] served() throws Exception {
        // The served copy is read by a relative path, so the tests must run from the project root.
        return Files.readAllBytes(Paths.get("stubs/server/files/forceupdate", APK));
    }

    private byte[] downloaded() throws Exception {
        return Files.readAllBytes(new File(app.getFilesDir(), APK).toPath());
    }

    private void assertInstalls() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(APK, intent.getData().getLastPathSegment());
    }

    @Test
    public void downloadsAHigherVersionThenInstallsIt() throws Exception {
        // Version "1" is not taken as an update; checkNeedInstallApp then stores nothing, as the
        // empty loadAll shows.
        assertFalse(mgr.checkUpdateApp(json("1", STATIC)));
        mgr.checkNeedInstallApp();
        DownloadManager.getInstance(app).loadAll((code, data) -> { assertEquals(0, data.length); return true; });

        assertTrue(mgr.checkUpdateApp(json("2", STATIC)));
        assertEquals(STATIC + "forceupdate/" + APK, mgr.getAppDownloadUrl());
        mgr.checkNeedInstallApp();
        until(() -> events.contains("success"));
        // The served file is 65536 bytes, so the last progress is 65536/65536 followed by success,
        // and the progress reads 1.0.
        assertEquals(Arrays.asList("65536/65536", "success"), events.subList(events.size() - 2, events.size()));
        assertEquals(1f, mgr.getUpdateAppProgress(), 0);
        assertArrayEquals(served(), downloaded());

        mgr.startUpdateApp();
        assertInstalls();
    }

    @Test
    public void pausesThenANewInitResumesFromWhereItStopped() throws Exception {
        mgr.checkUpdateApp(json("2", STATIC));
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field(DownloadManager.class, "pool").get(DownloadManager.getInstance(app));
        CountDownLatch hold = new CountDownLatch(1);
        for (int i = 0; i < 3; i++) { // the three workers are busy, so the download waits
            pool.execute(() -> { try { hold.await(); } catch (InterruptedException e) { } });
        }
        // While the download is still queued behind the blocked workers, the second start pauses
        // it before it begins.
        mgr.startUpdateApp();
        mgr.startUpdateApp(); // waiting: pause
        hold.countDown();
        until(() -> statuses.contains(6));
        byte[] head = new byte[1000]; // as if it stopped after 1000 bytes
        Files.write(new File(app.getFilesDir(), APK + ".tmp").toPath(), head);

        // restart drops every in-memory reference, but the paused entry stays in DownloadManager's
        // store, where the next start finds it.
        restart();
        mgr.checkUpdateApp(json("2", STATIC));
        mgr.startUpdateApp(); // the stored paused download: resume
        until(() -> events.contains("success"));
        byte[] got = downloaded();
        byte[] served = served();
        assertEquals(served.length, got.length);
        // The first 1000 bytes are the ones written above and the rest is the server's tail, so
        // the resume appended to the .tmp file instead of downloading from byte 0.
        assertArrayEquals(head, Arrays.copyOf(got, 1000));
        assertArrayEquals(Arrays.copyOfRange(served, 1000, served.length), Arrays.copyOfRange(got, 1000, got.length));

        mgr.startUpdateApp(); // stored path ended in .tmp: installs the renamed file
        assertInstalls();
    }

    @Test
    public void badUrlServerErrorAndSecondAddReachOnError() throws Exception {
        // A relative URL is rejected at once, which is why its error comes first in the list
        // below.
        mgr.checkUpdateApp(json("2", "nowhere/"));
        mgr.startUpdateApp();
        mgr.checkUpdateApp(json("3", STATIC)); // no such package: 404
        mgr.startUpdateApp();
        until(() -> events.contains("error 4"));
        field(UpdateMgr.class, "mDownloadInfos").set(mgr, new ArrayList<>()); // the store still has it
        mgr.startUpdateApp();
        // The third error comes from the entry the store kept after the 404, although UpdateMgr's
        // list was emptied.
        assertEquals(Arrays.asList("error Url不合法", "error 4", "error 重复下载"), events);
    }
}
