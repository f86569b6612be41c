// Stand-in for the ad and game server: adConfig, ads per unit id, click reports, events, static files.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Serves canned JSON read from stubs/server on a loopback port picked at the first start, with
 * each {base} in ads.json replaced by that server's address. Each request body is kept per path
 * for requests to read back until clear. Paths under /static/ serve files, and a Range header
 * gives a 206 from its start byte to the end.
 */
public final class StubServer {
    private static final Path DIR = Paths.get("stubs/server");
    private static final Map<String, List<String>> REQUESTS = new ConcurrentHashMap<>();
    private static String base;

    public static synchronized String start() {
        if (base != null) return base;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            return base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static List<String> requests(String path) {
        return REQUESTS.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>());
    }

    public static void clear() { REQUESTS.clear(); }

    private static void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests(path).add(body);
        if (path.startsWith("/static/")) {
            file(x, DIR.resolve("files").resolve(path.substring(8)));
            return;
        }
        JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject ads = JsonParser.parseString(read("ads.json").replace("{base}", base)).getAsJsonObject();
        String unitId = in.has("unitId") ? in.get("unitId").getAsString() : null;
        String out;
        switch (path) {
            case "/adservice/adConfig":
                out = read("adConfig.json");
                break;
            case "/adservice/ads":
                JsonElement items = ads.get(unitId);
                out = unitId == null ? "{\"code\":400,\"message\":\"unitId missing\"}"
                    : "{\"code\":0,\"message\":\"ok\",\"data\":" + (items == null ? "[]" : items) + "}";
                break;
            case "/adservice/click":
                out = !in.has("dspCode") ? "{\"code\":400,\"message\":\"dspCode missing\"}"
                    : "{\"code\":0,\"data\":" + ads.has(unitId) + "}";
                break;
            case "/event/report":
                out = "{\"code\":0,\"message\":\"ok\"}";
                break;
            default:
                send(x, 404, new byte[0]);
                return;
        }
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(x, 200, out.getBytes(StandardCharsets.UTF_8));
    }

    private static void file(HttpExchange x, Path p) throws IOException {
        if (!Files.isRegularFile(p)) {
            send(x, 404, new byte[0]);
            return;
        }
        byte[] b = Files.readAllBytes(p);
        String range = x.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
        if (range != null) {
            x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (b.length - 1) + "/" + b.length);
        }
        send(x, range == null ? 200 : 206, Arrays.copyOfRange(b, from, b.length));
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DIR.resolve(name)), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange x, int code, byte[] b) throws IOException {
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        x.getResponseBody().write(b);
        x.close();
    }
}
