/*
 * Stand-in for the app's backend (http://app.service.example/api/...), not the real server: a
 * small in-memory HTTP service on a free loopback port. It keeps what the app sends and answers
 * each call from that and from seed files next to this class. It sends no SMS (codes go to its
 * log and to lastCode) and never marks an account paid or verified by itself.
 *
 * Start: Backend b = Backend.start(); b.useAsProxy();
 * useAsProxy() sets the JVM properties http.proxyHost=127.0.0.1 and http.proxyPort=<port> (the
 * only global state it touches; stop() clears them again if they still point here). The app keeps
 * its host name; OkHttp and HttpURLConnection send "GET http://app.service.example/api/x?..." to
 * the proxy, and requests are routed on the URI's path. Direct requests (http://127.0.0.1:<port>
 * /api/x) are answered the same way.
 *
 * How an area adds itself: write XxxApi.java in this package with
 *     static void register(Backend b) {
 *         b.seed("seed-xxx.json");                  // optional, a file next to this class
 *         b.get("/api/things", r -> Backend.list(Backend.filter(b.table("things").rows, r, "city"), r));
 *         b.authPost("/api/things/{id}/follow", r -> ...);
 *     }
 * and add XxxApi::register to AREAS below. Keep handlers thin: tables (table, insert, find),
 * list helpers (filter, keyword, page, list, pick, newest), toggles (toggle, toggled, toggledIds), stores
 * (insertFrom, copy, require) and replies (ok, fail).
 */
package example.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    /** The areas: each registers its routes and loads its seed. One line per area. */
    private static final List<Consumer<Backend>> AREAS = Arrays.<Consumer<Backend>>asList(
            AccountApi::register,
            LookupApi::register,
            HomeApi::register,
            MarketApi::register,
            ResumeApi::register,
            TalentApi::register,
            PersonalApi::register,
            InquiryApi::register);

    public static final String HOST = "app.service.example";
    public static final String BASE = "http://" + HOST;
    public static final int PAGE_SIZE = 10;
    static final int TOKEN_SECONDS = 3600;
    static final int CODE_SECONDS = 300;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Table> tables = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private HttpServer server;

    /**
     * For the tests: each call to a path named here fails, with this status_code in the body, or
     * for 0 with the connection closed unanswered (a network error); failures counts them.
     */
    public final Map<String, Integer> failing = new ConcurrentHashMap<>();
    public final AtomicInteger failures = new AtomicInteger();

    private Backend() {
    }

    // ---- life cycle ----

    /** Starts a new instance on 127.0.0.1 at a free port, with every area registered. */
    public static Backend start() throws IOException {
        Backend b = new Backend();
        for (Consumer<Backend> area : AREAS) {
            area.accept(b);
        }
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        b.server.createContext("/", b::serve);
        b.server.start();
        log("listening on 127.0.0.1:" + b.port());
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's http proxy properties at this instance, so the app's requests come here. */
    public Backend useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() {
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        server.stop(0);
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    // ---- routes ----

    public interface Handler {
        Reply handle(Request r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;
        int vars;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.auth = auth;
            this.handler = handler;
            for (String p : parts) {
                if (p.startsWith("{")) {
                    vars++;
                }
            }
        }

        Map<String, String> match(String[] path) {
            if (path.length != parts.length) {
                return null;
            }
            Map<String, String> found = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    found.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return found;
        }
    }

    /** A route; a pattern segment {name} matches any one segment and lands in Request.vars. */
    public void route(String method, String pattern, boolean auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    public void get(String pattern, Handler handler) {
        route("GET", pattern, false, handler);
    }

    public void post(String pattern, Handler handler) {
        route("POST", pattern, false, handler);
    }

    /** For calls that MNet sends with the Authorization header: 401 unless logged in. */
    public void authGet(String pattern, Handler handler) {
        route("GET", pattern, true, handler);
    }

    public void authPost(String pattern, Handler handler) {
        route("POST", pattern, true, handler);
    }

    // ---- requests ----

    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        /** Query parameters, then urlencoded or multipart form fields. */
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> vars = new HashMap<>();
        public final Map<String, Upload> files = new HashMap<>();
        /** The logged-in user (a row of table "users"), or null. */
        public JsonObject user;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** A path variable, else a parameter, else null. */
        public String param(String name) {
            String v = vars.get(name);
            return v != null ? v : params.get(name);
        }

        /** Present, not empty and not "0" (MHttpParams never sends 0, the app sends "" for none). */
        public boolean has(String name) {
            String v = param(name);
            return v != null && !v.trim().isEmpty() && !v.equals("0");
        }

        public int intParam(String name) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        public int id() {
            return intParam("id");
        }

        public int userId() {
            return user == null ? 0 : user.get("id").getAsInt();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        Integer failure = failing.get(ex.getRequestURI().getPath());
        if (failure != null) {
            failures.incrementAndGet();
            if (failure == 0) {
                ex.close();
                return;
            }
        }
        try {
            reply = failure != null ? fail(failure, "服务器繁忙") : answer(ex);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, json(500, "服务器错误：" + e, null));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.http, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private synchronized Reply answer(HttpExchange ex) throws Exception {
        URI uri = ex.getRequestURI();
        String method = ex.getRequestMethod();
        log(method + " " + uri);
        if (uri.getHost() != null && !HOST.equals(uri.getHost())) {
            return new Reply(404, json(404, "unknown host " + uri.getHost(), null));
        }
        String[] path = uri.getPath().split("/");
        Route route = null;
        Map<String, String> vars = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            Map<String, String> v = r.match(path);
            if (v == null) {
                continue;
            }
            pathKnown = true;
            // the most literal match wins: /api/news/category before /api/news/{id}
            if (r.method.equals(method) && (route == null || r.vars < route.vars)) {
                route = r;
                vars = v;
            }
        }
        if (route == null) {
            return pathKnown ? new Reply(405, json(405, "Method Not Allowed", null))
                    : new Reply(404, json(404, "Not Found", null));
        }
        Request req = new Request(method, uri.getPath());
        req.vars.putAll(vars);
        parseUrlencoded(uri.getRawQuery(), req.params);
        readBody(ex, req);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            req.user = userOfToken(auth.substring(7).trim());
        }
        if (route.auth && req.user == null) {
            return fail(401, "登录已失效，请重新登录");
        }
        return route.handler.handle(req);
    }

    private static void readBody(HttpExchange ex, Request req) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) {
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlencoded(new String(body, StandardCharsets.ISO_8859_1), req.params);
        } else if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), req);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseUrlencoded(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headerEnd = indexOf(body, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = group(headers, "[; ]name=\"([^\"]*)\"");
            String fileName = group(headers, "filename=\"([^\"]*)\"");
            if (name != null && fileName != null) {
                req.files.put(name, new Upload(fileName, group(headers, "(?i)content-type:\\s*(\\S+)"), content));
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String group(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- replies ----

    public static final class Reply {
        final int http;
        final String contentType;
        final byte[] body;

        Reply(int http, String contentType, byte[] body) {
            this.http = http;
            this.contentType = contentType;
            this.body = body;
        }

        Reply(int http, String json) {
            this(http, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String json(int statusCode, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", statusCode);
        o.addProperty("message", message);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

    /** {"status_code":200,"message":...,"data":...}; data is a JsonElement, any object, or null. */
    public static Reply ok(String message, Object data) {
        return new Reply(200, json(200, message, data));
    }

    /** A refusal: HTTP 200 with the status_code in the body, as MCommonCallback reads it. */
    public static Reply fail(int statusCode, String message) {
        return new Reply(200, json(statusCode, message, null));
    }

    /** The bytes of a served file named name (type from its extension); HTTP 404 when null. */
    public static Reply file(String name, byte[] bytes) {
        if (bytes == null) {
            return new Reply(404, json(404, "Not Found", null));
        }
        String n = name.toLowerCase(Locale.ROOT);
        return new Reply(200, n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : "image/jpeg", bytes);
    }

    /** 422 naming the first parameter that is missing or empty, or null when all are there. */
    public static Reply require(Request r, String... names) {
        for (String name : names) {
            String v = r.param(name);
            if (v == null || v.trim().isEmpty()) {
                return fail(422, "缺少参数：" + name);
            }
        }
        return null;
    }

    // ---- tables ----

    public static final class Table {
        public final List<JsonObject> rows = new ArrayList<>();
        private int lastId;

        /** Adds the row, giving it the next id unless it has one. */
        public JsonObject insert(JsonObject row) {
            if (row.has("id")) {
                lastId = Math.max(lastId, row.get("id").getAsInt());
            } else {
                row.addProperty("id", ++lastId);
            }
            rows.add(row);
            return row;
        }

        public JsonObject find(int id) {
            for (JsonObject row : rows) {
                if (row.get("id").getAsInt() == id) {
                    return row;
                }
            }
            return null;
        }

        /** The rows whose field, as a string, equals value. */
        public List<JsonObject> where(String field, Object value) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : rows) {
                if (String.valueOf(value).equals(str(row, field))) {
                    found.add(row);
                }
            }
            return found;
        }

        public JsonObject first(String field, Object value) {
            List<JsonObject> found = where(field, value);
            return found.isEmpty() ? null : found.get(0);
        }

        public boolean remove(int id) {
            return rows.remove(find(id));
        }
    }

    public synchronized Table table(String name) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table();
            tables.put(name, t);
        }
        return t;
    }

    /** Loads a JSON object {"table": [rows...], ...} from a class path resource next to this class. */
    public void seed(String resource) {
        InputStream in = Backend.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("seed not found: " + resource);
        }
        JsonObject all = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : all.entrySet()) {
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                table(e.getKey()).insert(row.getAsJsonObject());
            }
        }
    }

    /** A field as a string ("" for null, arrays and objects as JSON), or null when absent. */
    public static String str(JsonObject row, String field) {
        JsonElement v = row.get(field);
        if (v == null) {
            return null;
        }
        return v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Copies the named request parameters (those sent) into the row as strings. */
    public static JsonObject copy(JsonObject row, Request r, String... names) {
        for (String name : names) {
            if (r.param(name) != null) {
                row.addProperty(name, r.param(name));
            }
        }
        return row;
    }

    /** Stores a new row from the named parameters, with user_id (when logged in) and created_at. */
    public JsonObject insertFrom(String table, Request r, String... names) {
        JsonObject row = copy(new JsonObject(), r, names);
        if (r.user != null) {
            row.addProperty("user_id", r.userId());
        }
        row.addProperty("created_at", now());
        return table(table).insert(row);
    }

    // ---- lists ----

    /**
     * Keeps the rows matching each given parameter that the request has (absent, empty and "0"
     * are ignored). "param=field" when the names differ. A row value "1,3" matches 1 and 3.
     */
    public static List<JsonObject> filter(List<JsonObject> rows, Request r, String... params) {
        List<JsonObject> kept = new ArrayList<>(rows);
        for (String spec : params) {
            String[] pf = spec.split("=");
            String param = pf[0];
            String field = pf.length > 1 ? pf[1] : pf[0];
            if (!r.has(param)) {
                continue;
            }
            String want = r.param(param).trim();
            List<JsonObject> next = new ArrayList<>();
            for (JsonObject row : kept) {
                String v = str(row, field);
                if (v != null && Arrays.asList(v.split(",")).contains(want)) {
                    next.add(row);
                }
            }
            kept = next;
        }
        return kept;
    }

    /** Keeps the rows where any named field contains the keyword (no keyword keeps all). */
    public static List<JsonObject> keyword(List<JsonObject> rows, String keyword, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return rows;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject row : rows) {
            for (String f : fields) {
                String v = str(row, f);
                if (v != null && v.toLowerCase(Locale.ROOT).contains(k)) {
                    kept.add(row);
                    break;
                }
            }
        }
        return kept;
    }

    /**
     * The page the request asks for ("page" from 1, absent means 1) as a plain array of PAGE_SIZE
     * rows at most: the list beans carry the page's items as "data" and the app appends them; a
     * page past the end is empty.
     */
    public static JsonArray page(List<JsonObject> rows, Request r) {
        int page = Math.max(1, r.intParam("page"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && i < page * PAGE_SIZE; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    public static Reply list(List<JsonObject> rows, Request r) {
        return ok("获取成功", page(rows, r));
    }

    /** A copy of the row with only the named fields (those it has). */
    public static JsonObject pick(JsonObject row, String... fields) {
        JsonObject copy = new JsonObject();
        for (String f : fields) {
            if (row.has(f)) {
                copy.add(f, row.get(f));
            }
        }
        return copy;
    }

    /** Copies of the rows (JsonObjects) with only the named fields. */
    public static List<JsonObject> pick(Iterable<?> rows, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (Object row : rows) {
            out.add(pick((JsonObject) row, fields));
        }
        return out;
    }

    /** The rows in reverse order: the last stored first. */
    public static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    /** The row of the table with the request's id, or a 404 refusal. */
    public Reply detail(String table, Request r) {
        JsonObject row = table(table).find(r.id());
        return row == null ? fail(404, "内容不存在") : ok("获取成功", row);
    }

    // ---- per-user toggles (follow, collect...), kept in table <kind> as {user_id, target_id} ----

    public boolean toggled(String kind, Request r, int target) {
        for (JsonObject row : table(kind).where("user_id", r.userId())) {
            if (row.get("target_id").getAsInt() == target) {
                return true;
            }
        }
        return false;
    }

    /** Turns the user's toggle on or off; returns whether anything changed. */
    public boolean toggle(String kind, Request r, int target, boolean on) {
        if (toggled(kind, r, target) == on) {
            return false;
        }
        Table t = table(kind);
        if (on) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", r.userId());
            row.addProperty("target_id", target);
            row.addProperty("created_at", now());
            t.insert(row);
        } else {
            for (JsonObject row : t.where("user_id", r.userId())) {
                if (row.get("target_id").getAsInt() == target) {
                    t.rows.remove(row);
                }
            }
        }
        return true;
    }

    /** The targets the user has on, newest first. */
    public List<Integer> toggledIds(String kind, Request r) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject row : table(kind).where("user_id", r.userId())) {
            ids.add(0, row.get("target_id").getAsInt());
        }
        return ids;
    }

    // ---- tokens ----

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    /** A new bearer token for the user, valid TOKEN_SECONDS. */
    public String issueToken(JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("token", randomHex(20));
        row.addProperty("user_id", user.get("id").getAsInt());
        row.addProperty("expires", System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
        table("tokens").insert(row);
        return row.get("token").getAsString();
    }

    public void revokeToken(String token) {
        table("tokens").rows.removeAll(table("tokens").where("token", token));
    }

    private JsonObject userOfToken(String token) {
        JsonObject row = table("tokens").first("token", token);
        if (row == null || row.get("expires").getAsLong() < System.currentTimeMillis()) {
            return null;
        }
        return table("users").find(row.get("user_id").getAsInt());
    }

    // ---- verification codes (no SMS: the log and lastCode show them) ----

    /** Issues a 4-digit code for the phone, logs it, and returns its key. */
    public synchronized String issueCode(String phone) {
        JsonObject row = new JsonObject();
        row.addProperty("key", "verificationCode_" + randomHex(8));
        row.addProperty("phone", phone);
        row.addProperty("code", String.format("%04d", RANDOM.nextInt(10000)));
        row.addProperty("expires", System.currentTimeMillis() + CODE_SECONDS * 1000L);
        table("codes").insert(row);
        log("code for " + phone + ": " + row.get("code").getAsString());
        return row.get("key").getAsString();
    }

    /** The last code issued for the phone, or null. For tests. */
    public synchronized String lastCode(String phone) {
        List<JsonObject> rows = table("codes").where("phone", phone);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1).get("code").getAsString();
    }

    /** Whether key and code were issued for this phone and are still fresh; a match is used up. */
    public boolean checkCode(String phone, String key, String code) {
        JsonObject row = table("codes").first("key", key);
        if (row == null || row.get("expires").getAsLong() < System.currentTimeMillis()
                || !row.get("phone").getAsString().equals(phone) || !row.get("code").getAsString().equals(code)) {
            return false;
        }
        table("codes").rows.remove(row);
        return true;
    }

    // ---- uploads ----

    /** Keeps the bytes and returns the URL they are served at: BASE/uploads/<n>.<ext>. */
    public synchronized String keepUpload(Upload u) {
        String name = u.fileName == null ? "" : u.fileName;
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "jpg";
        String file = (uploads.size() + 1) + "." + ext;
        uploads.put(file, u.bytes);
        return BASE + "/uploads/" + file;
    }

    /** An upload's bytes, else a class path resource uploads/<name> next to this class (seed images), else null. */
    public byte[] upload(String name) throws IOException {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        InputStream in = Backend.class.getResourceAsStream("uploads/" + name);
        return in == null ? null : readAll(in);
    }
}
