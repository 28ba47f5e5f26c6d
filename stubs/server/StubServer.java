/*
 * Stand-in for the app's backend (api.appserver.example, api.vendor.example, api.gameicons.example),
 * which cannot be had: a small HTTP server on 127.0.0.1 that answers the app's requests from the
 * data files beside it (stubs/server/data; aapt.sh copies them onto the classpath under
 * server/data and builds there a game APK per catalog entry and the update APK). The app reaches it
 * when the "api_base" key of the JSON in SharedPreferences "oni_compat"/"flags" points at it. The
 * licence endpoints (key activate, verify, logout) always refuse.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

public final class StubServer {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private StubServer() {}

    /** Usage: StubServer [port]; the port defaults to 8080, 0 picks a free one. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Serves on 127.0.0.1:port (0 picks a free port: read it from getAddress()); stop with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            JSONObject in = "POST".equals(ex.getRequestMethod())
                    ? new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    : new JSONObject();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            switch (ex.getRequestURI().getPath()) {
                case "/catalog": catalog(ex); break;
                case "/gameicon": send(ex, 200, "image/png", data("icons/" + query.get("game") + ".png"), 0); break;
                case "/gameapk": gameApk(ex, in); break;
                case "/packs": send(ex, 200, "application/json", data("packs.json"), 0); break;
                case "/update": update(ex, base, query.get("versionCode")); break;
                case "/update.apk": send(ex, 200, "application/vnd.android.package-archive", data("update.apk"), 0); break;
                case "/key/activate":
                case "/key/verify":
                case "/key/logout": refuse(ex, in); break;
                case "/launch/packs": launchPacks(ex, in); break;
                case "/launch/pack": launchPack(ex, query.get("pkg"), query.get("name")); break;
                case "/launch/mod": launchMod(ex, in); break;
                default: json(ex, 404, error("no such endpoint"));
            }
        } catch (JSONException | NumberFormatException e) {
            json(ex, 400, error("bad request: " + e.getMessage()));
        } finally {
            ex.close();
        }
    }

    /** The games of catalog.json, with their times and icon versions worked out now. */
    private static void catalog(HttpExchange ex) throws IOException, JSONException {
        JSONArray games = new JSONObject(text("catalog.json")).getJSONArray("games");
        long now = System.currentTimeMillis();
        for (int i = 0; i < games.length(); i++) {
            JSONObject g = games.getJSONObject(i);
            g.put("iconVersion", iconVersion(g.getString("pkg")))
                    .put("shelfAt", now - DAY * g.getLong("shelfDays"))
                    .put("createdAt", now - DAY * g.getLong("createdDays"));
        }
        json(ex, 200, new JSONObject().put("games", games));
    }

    /** {gameId, sig}: the game's files; {gameId, sig, file, from}: that file's bytes from offset from. */
    private static void gameApk(HttpExchange ex, JSONObject in) throws IOException, JSONException {
        JSONObject game = game(in.optString("gameId"));
        if (game == null) { json(ex, 404, error("unknown game")); return; }
        if (!signed(in)) { json(ex, 403, error("bad signature")); return; }
        byte[] apk = data("games/" + game.getString("pkg") + ".apk");
        if (!in.has("file")) {
            JSONArray files = new JSONArray().put(new JSONObject().put("name", "base.apk").put("size", apk.length));
            json(ex, 200, new JSONObject().put("files", files).put("ver", game.getInt("ver")).put("total", apk.length));
            return;
        }
        long from = in.optLong("from");
        if (!"base.apk".equals(in.getString("file"))) json(ex, 404, error("no such file"));
        else if (from < 0 || from > apk.length) json(ex, 416, error("offset out of range"));
        else send(ex, 200, "application/octet-stream", apk, (int) from);
    }

    /** The update of update.json when it is newer than versionCode or tells of a move or maintenance, else 204. */
    private static void update(HttpExchange ex, String base, String versionCode) throws IOException, JSONException {
        JSONObject info = new JSONObject(text("update.json"));
        if (versionCode != null && info.getInt("versionCode") <= Long.parseLong(versionCode)
                && info.optString("migrateUrl").isEmpty() && !info.optBoolean("maint")) {
            send(ex, 204, null, null, 0);
            return;
        }
        json(ex, 200, info.put("apkUrl", base + "/update.apk"));
    }

    /** The licence server stand-in: every key is refused, with the reason the request gives. */
    private static void refuse(HttpExchange ex, JSONObject in) throws IOException {
        String msg = in.optString("key").isEmpty() ? "no key given"
                : "key not valid for " + (in.optString("pkg").isEmpty() ? "this game" : in.optString("pkg"));
        json(ex, 403, error(msg));
    }

    /** The packs the game needs before it starts: their count, byte size and files; 503 while in maintenance. */
    private static void launchPacks(HttpExchange ex, JSONObject in) throws IOException, JSONException {
        JSONObject game = game(in.optString("pkg"));
        if (game == null) { json(ex, 404, error("unknown game")); return; }
        if (!signed(in)) { json(ex, 403, error("bad signature")); return; }
        if (game.optBoolean("maintenance")) { json(ex, 503, error(game.getString("name") + " is under maintenance")); return; }
        JSONArray names = game.optJSONArray("packs");
        JSONArray files = new JSONArray();
        long size = 0;
        for (int i = 0; names != null && i < names.length(); i++) {
            int n = data("packs/" + names.getString(i)).length;
            files.put(new JSONObject().put("name", names.getString(i)).put("size", n));
            size += n;
        }
        json(ex, 200, new JSONObject().put("total", files.length()).put("size", size).put("files", files));
    }

    /** The bytes of a pack the game lists (from packs/ of the data), 404 for any other name. */
    private static void launchPack(HttpExchange ex, String pkg, String name) throws IOException, JSONException {
        JSONObject game = game(pkg);
        JSONArray names = game == null ? null : game.optJSONArray("packs");
        for (int i = 0; names != null && i < names.length(); i++) {
            if (names.getString(i).equals(name)) { send(ex, 200, "application/octet-stream", data("packs/" + name), 0); return; }
        }
        json(ex, 404, error("no such pack"));
    }

    /** The game's mod menu (menu.json of the payload), 404 for a game without one. */
    private static void launchMod(HttpExchange ex, JSONObject in) throws IOException, JSONException {
        String pkg = in.optString("pkg");
        if (game(pkg) == null) { json(ex, 404, error("unknown game")); return; }
        if (!signed(in)) { json(ex, 403, error("bad signature")); return; }
        byte[] menu = data("menu/" + pkg + ".json");
        if (menu == null) json(ex, 404, error("no mod for " + pkg));
        else json(ex, 200, new JSONObject().put("menu", new JSONObject(new String(menu, StandardCharsets.UTF_8))));
    }

    /**
     * A request is signed when it carries the app's signature hash as getSignatureHash makes it: the
     * SHA-256 of the signing certificate in hex, or "" for an app without one (a test build).
     */
    private static boolean signed(JSONObject in) {
        return in.has("sig") && in.optString("sig").matches("([0-9a-f]{64})?");
    }

    private static JSONObject game(String pkg) throws JSONException {
        JSONArray games = new JSONObject(text("catalog.json")).getJSONArray("games");
        for (int i = 0; i < games.length(); i++) {
            if (games.getJSONObject(i).getString("pkg").equals(pkg)) return games.getJSONObject(i);
        }
        return null;
    }

    /** The icon's version: a checksum of its bytes, so a new icon gets a new version. */
    private static int iconVersion(String pkg) {
        byte[] icon = data("icons/" + pkg + ".png");
        if (icon == null) return 0;
        CRC32 crc = new CRC32();
        crc.update(icon);
        return (int) (crc.getValue() & 0xffff);
    }

    private static String error(String msg) {
        return "{\"ok\":false,\"msg\":" + JSONObject.quote(msg) + "}";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** A data file's bytes, or null when there is none. */
    private static byte[] data(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("data/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    private static String text(String name) {
        return new String(data(name), StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8), 0);
    }

    /** Sends body from offset from; a null body is a 404 (a missing data file), unless the code is 204. */
    private static void send(HttpExchange ex, int code, String type, byte[] body, int from) throws IOException {
        if (body == null && code != 204) { json(ex, 404, error("not found")); return; }
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        int n = body == null ? 0 : body.length - from;
        ex.sendResponseHeaders(code, n == 0 ? -1 : n);
        if (n > 0) ex.getResponseBody().write(body, from, n);
    }
}
