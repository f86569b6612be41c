/*
 * Sends a JSON POST on a fresh thread for each call. It returns the body or an error string
 * through HttpCallback. One shared instance.
 */
package com.zendelia.game.net;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpMgr {
    private static final HttpMgr instance = new HttpMgr();

    public static HttpMgr getInstance() {
        return instance;
    }

    /**
     * POSTs json on a worker thread; the callback runs there too.
     */
    public void post(final String url, final HttpCallback callback, final JSONObject json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // The declared charset matches the UTF-8 bytes written below.
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(json.toString().getBytes("UTF-8"));
                    out.close();
                    int code = conn.getResponseCode();
                    // Only 2xx passes: 299 / 100 is 2, while 404 gives "HTTP 404" and the body is
                    // not read.
                    if (code / 100 != 2) {
                        callback.error("HTTP " + code);
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // Reads in 4 KiB chunks until read returns -1 at end of stream.
                    for (int n; (n = in.read(buf)) != -1; ) {
                        body.write(buf, 0, n);
                    }
                    in.close();
                    callback.successful(body.toString("UTF-8"));
                } catch (IOException e) {
                    callback.error(e.toString());
                }
            }
        }).start();
    }
}
