/*
 * Tests YocAdConfig.init against servers. The app's startup fetch from the StubServer server must
 * fill every network field. fetch points serverUrl at a local HttpServer whose reply body each
 * call sets, waits for the callback, and returns "ok" or "error:" plus the message. All tests
 * share the config singleton, so each fetch leaves its values in place for later checks in the
 * same test.
 */
package com.zendelia.game.ad;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.zendelia.ad.constant.LoadMode;
import com.zendelia.game.StubApp;
import com.zendelia.game.net.HttpCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YocAdConfigTest {
    private final YocAdConfig cfg = YocAdConfig.getInstacne();
    /**
     * volatile because the HttpServer handler thread reads it while the test thread sets it.
     */
    private volatile String reply;
    private HttpServer server;

    @Before
    public void startupFetchDone() throws IOException {
        // Resetting the flag and waiting for it makes sure the startup fetch is done before this
        // test changes serverUrl or reads any field.
        AdSdkMgr.initSucceed = false;
        StubApp.until(() -> AdSdkMgr.initSucceed);
        // Port 0 lets the system pick a free port; fetch(String) reads the chosen one back from
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            byte[] b = reply.getBytes(StandardCharsets.UTF_8);
            // The length is taken from the UTF-8 bytes, not the string, because replies may hold
            // non-ASCII text.
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String fetch(String url, String body) {
        cfg.serverUrl = url;
        reply = body;
        // An AtomicReference carries the callback's result across threads, and until keeps the
        // main looper running until a callback has set it.
        AtomicReference<String> out = new AtomicReference<>();
        cfg.init(new HttpCallback() {
            @Override
            public void error(String message) {
                out.set("error:" + message);
            }

            @Override
            public void successful(String body) {
                out.set("ok");
            }
        });
        StubApp.until(() -> out.get() != null);
        return out.get();
    }

    private String fetch(String body) {
        return fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/", body);
    }

    @Test
    public void appStartFillsEveryNetworkFromServer() {
        assertEquals("stub_app", cfg.appId);
        assertEquals("tt_app,tt_ch,gdt_app,gdt_ch,sm_app,sm_key,sm_ch,ow_app,ow_ch,wn_app,wn_ch,6001,kl_ch,ks_app,ks_ch",
            String.join(",", cfg.ttId, cfg.ttChannelNo, cfg.gdtId, cfg.gdtChannelNo, cfg.smId, cfg.smKey, cfg.smChannelNo,
                cfg.owId, cfg.owChannelNo, cfg.wnId, cfg.wnChannelNo, cfg.klId, cfg.klChannelNo, cfg.ksId, cfg.ksChannelNo));
    }

    @Test
    public void badRepliesAreErrors() {
        // A reply without "code", even an empty body, gives the same error. A nonzero code passes
        // the server's message through. Code 0 without data gives another error. Truncated JSON
        // surfaces Gson's exception.
        assertEquals("error:没有错误码", fetch("{\"message\":\"x\"}"));
        assertEquals("error:没有错误码", fetch(""));
        assertEquals("error:busy", fetch("{\"code\":5,\"message\":\"busy\"}"));
        assertEquals("error:没有配置数据！", fetch("{\"code\":0}"));
        assertTrue(fetch("{\"code\":").startsWith("error:com.google.gson.JsonSyntaxException"));
        // The StubServer server has no "none/" path, so it answers 404, which comes back as "HTTP
        // 404".
        assertEquals("error:HTTP 404", fetch(StubServer.start() + "none/", ""));
        // Nothing listens on loopback port 1, so the connection is refused before any reply.
        assertTrue(fetch("http://127.0.0.1:1/", "").startsWith("error:java.net.ConnectException"));
    }

    @Test
    public void replyReplacesTtAndGdtKeepsOthersAndMapsModes() {
        // This reply has entries for dspType 3 and 9 only. The tt and gdt fields become empty, the
        // sm fields take the type 3 entry, and ow and ks keep their startup values. All four back
        // types are 2, and each maps to QUEUE.
        assertEquals("ok", fetch("{\"code\":0,\"data\":{\"appId\":\"a9\",\"detailConfigVos\":["
            + "{\"dspType\":\"3\",\"dspAppId\":\"s\",\"dspAppKey\":\"sk\",\"channelId\":\"sc\"},{\"dspType\":\"9\",\"dspAppId\":\"z\"}],"
            + "\"backConfigVo\":{\"videoBackType\":2,\"fullScreenBackType\":2,\"bannerBackType\":2,\"tablePlaqueBackType\":2}}}"));
        assertEquals("a9", cfg.appId);
        assertEquals(",,,,s,sk,sc,ow_app,ks_app", String.join(",", cfg.ttId, cfg.ttChannelNo, cfg.gdtId, cfg.gdtChannelNo,
            cfg.smId, cfg.smKey, cfg.smChannelNo, cfg.owId, cfg.ksId));
        assertEquals("QUEUE,QUEUE,QUEUE,QUEUE", modes());
        // Back types 3, 1 and 0, and a missing tablePlaqueBackType, each give CODE.
        fetch("{\"code\":0,\"data\":{\"backConfigVo\":{\"videoBackType\":3,\"fullScreenBackType\":1,\"bannerBackType\":0}}}");
        assertEquals("CODE,CODE,CODE,CODE", modes());
    }

    private String modes() {
        return cfg.videoPalyLogic + "," + cfg.fullScreenPalyLogic + "," + cfg.bannerPalyLogic + "," + cfg.interstitialPalyLogic;
    }
}
