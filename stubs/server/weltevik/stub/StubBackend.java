// Stands in for the Weltevik app's HTTP server: a small local server on 127.0.0.1 (ephemeral port) that serves every
// path of hzy.app.networklibrary.base.API under /weltevik/ plus the file upload used by hzy.app.osslibrary, answering
// in the app's BaseResponse envelope from in-memory state loaded from the seed file backend/seed.json (stubs/data).
package weltevik.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * The stub backend: start() serves it and returns the base url ("http://127.0.0.1:port/weltevik/"), which it also puts
 * in the system property "weltevik.baseURL" read by HttpClient. State lives in memory; stop() drops it, start() reloads the seed.
 */
public final class StubBackend {
    static final String PREFIX = "/weltevik/";
    static final Object LOCK = new Object();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static ExecutorService executor;
    static volatile String base;

    // state
    static final Map<String, List<Map<String, Object>>> db = new LinkedHashMap<>();
    static final Map<String, Integer> nextIds = new HashMap<>();
    static final Map<String, Integer> tokens = new HashMap<>();
    static final Map<String, Object[]> codes = new HashMap<>();      // phone -> {code, sentAtMillis}, removed once used
    static final Map<String, String> lastCodes = new HashMap<>();    // phone -> last code sent (as an SMS gateway would show)
    static final Map<String, byte[]> files = new HashMap<>();        // key under oss/file/ -> bytes

    private StubBackend() {}

    /** Starts the server once (later calls return the same url). */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("stub backend: cannot open a port", e);
            }
            base = "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
            synchronized (LOCK) { load(); }
            server.createContext("/", StubBackend::handle);
            executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-backend"); t.setDaemon(true); return t; });
            server.setExecutor(executor);
            server.start();
        }
        System.setProperty("weltevik.baseURL", base);
        return base;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
        synchronized (LOCK) { clear(); }
    }

    /** The base url ending in "/weltevik/", or null when not started. */
    public static synchronized String baseUrl() { return base != null && server != null ? base : null; }

    /** Puts the state back to the seed, keeping the server up. */
    public static void reset() { synchronized (LOCK) { clear(); load(); } }

    /** The last SMS code sent to this phone by user/send_code, or null. */
    public static String lastCode(String phone) { synchronized (LOCK) { return lastCodes.get(phone); } }

    /** Copies of the stored records of a kind: user, information, device, material, manufacture, cloudAftermarket,
     *  cloudApply, platformIntro, engineer, enterprise, category, banner, dataDict, topSearch, protocol, comment,
     *  notice, praise, collect, care, feedback, order. */
    public static List<Map<String, Object>> items(String kind) {
        synchronized (LOCK) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : all(kind)) out.add(copy(m));
            return out;
        }
    }

    /** Copy of the stored user with this phone (account), or null. */
    public static Map<String, Object> user(String phone) {
        synchronized (LOCK) {
            Map<String, Object> u = Routes.userByAccount(phone);
            return u == null ? null : copy(u);
        }
    }

    /** The platform admin's review of a user's certification (engineer or enterprise): status 1 approved, 2 refused for the reason. */
    public static void review(String kind, long userId, int status, String reason) {
        synchronized (LOCK) {
            Map<String, Object> c = Routes.cert(kind, userId);
            c.put("status", (long) status);
            c.put("reason", reason);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- store

    static List<Map<String, Object>> all(String kind) {
        List<Map<String, Object>> l = db.get(kind);
        if (l == null) { l = new ArrayList<>(); db.put(kind, l); }
        return l;
    }

    static Map<String, Object> byId(String kind, Object id) {
        long want = toLong(id, -1);
        for (Map<String, Object> m : all(kind)) if (toLong(m.get("id"), -2) == want) return m;
        return null;
    }

    static Map<String, Object> insert(String kind, Map<String, Object> rec) {
        int id = nextIds.containsKey(kind) ? nextIds.get(kind) : 1;
        nextIds.put(kind, id + 1);
        rec.put("id", (long) id);
        if (!rec.containsKey("createTime")) rec.put("createTime", System.currentTimeMillis());
        all(kind).add(rec);
        return rec;
    }

    private static void clear() {
        db.clear(); nextIds.clear(); tokens.clear(); codes.clear(); lastCodes.clear(); files.clear();
    }

    @SuppressWarnings("unchecked")
    private static void load() {
        InputStream in = StubBackend.class.getClassLoader().getResourceAsStream("backend/seed.json");
        if (in == null) throw new IllegalStateException("stub backend: backend/seed.json not on the classpath");
        Map<String, Object> seed;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = (Map<String, Object>) normalize(GSON.fromJson(r, Map.class));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (!(e.getValue() instanceof List) || e.getKey().equals("seedFiles")) continue;
            int max = 0;
            for (Object o : (List<Object>) e.getValue()) {
                Map<String, Object> rec = (Map<String, Object>) o;
                all(e.getKey()).add(rec);
                max = (int) Math.max(max, toLong(rec.get("id"), 0));
            }
            nextIds.put(e.getKey(), max + 1);
        }
        for (Object f : (List<Object>) seed.getOrDefault("seedFiles", new ArrayList<>())) files.put((String) f, png(f.hashCode()));
    }

    /** Gson reads numbers as Double: integral ones become Long; "{base}" in strings becomes the base url. */
    @SuppressWarnings("unchecked")
    static Object normalize(Object o) {
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) m.put(e.getKey(), normalize(e.getValue()));
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<Object>) o) l.add(normalize(x));
            return l;
        }
        if (o instanceof Double) {
            double d = (Double) o;
            return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) (long) d : o;
        }
        if (o instanceof String) return ((String) o).replace("{base}", base);
        return o;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, Object> m) {
        return (Map<String, Object>) normalize(GSON.fromJson(GSON.toJson(m), Map.class));
    }

    static long toLong(Object o, long def) {
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof String) {
            try { return (long) Double.parseDouble(((String) o).trim()); } catch (NumberFormatException e) { return def; }
        }
        return def;
    }

    /** A small coloured PNG standing for seeded pictures. */
    static byte[] png(int seed) {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x40 + (seed & 0x7f), 0x60 + ((seed >> 8) & 0x7f), 0x80 + ((seed >> 16) & 0x7f)));
        g.fillRect(0, 0, 8, 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- http

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) { send(ex, 404, envelope(404, "接口不存在", null)); return; }
            String rel = path.substring(PREFIX.length());
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if (rel.startsWith("oss/file/") && "GET".equals(ex.getRequestMethod())) {
                byte[] data;
                synchronized (LOCK) { data = files.get(rel.substring("oss/file/".length())); }
                if (data == null) { send(ex, 404, envelope(404, "文件不存在", null)); return; }
                ex.getResponseHeaders().set("Content-Type", mime(rel));
                ex.sendResponseHeaders(200, data.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(data); }
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) { send(ex, 405, envelope(405, "请求方式错误", null)); return; }
            String json;
            synchronized (LOCK) {
                if (rel.equals("oss/upload")) {
                    json = upload(query, body);
                } else {
                    Routes.Handler h = Routes.TABLE.get(rel);
                    if (h == null) { send(ex, 404, envelope(404, "接口不存在", null)); return; }
                    Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                    for (Map.Entry<String, String> q : query.entrySet()) if (!form.containsKey(q.getKey())) form.put(q.getKey(), q.getValue());
                    Routes.Req req = new Routes.Req(rel, form, tokens.get(ex.getRequestHeaders().getFirst("token_weltevik")));
                    try {
                        Object data = h.run(req);
                        json = envelope(200, req.msg, data);
                    } catch (Routes.Fail f) {
                        json = envelope(f.status, f.getMessage(), null);
                    }
                }
            }
            send(ex, 200, json);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, envelope(500, "服务器内部错误", null));
        } finally {
            ex.close();
        }
    }

    private static String upload(Map<String, String> query, byte[] body) {
        if (body.length == 0) return envelope(400, "文件为空", null);
        String dir = safe(query.getOrDefault("dir", "file"), true);
        String name = safe(query.getOrDefault("name", "file"), false);
        String key = (dir.isEmpty() ? "file" : dir) + "/" + System.currentTimeMillis() + "_" + files.size() + "_" + name;
        files.put(key, body);
        return envelope(200, "上传成功", base + "oss/file/" + key);
    }

    private static String safe(String s, boolean slash) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '-' || c == '_' || (slash && c == '/');
            b.append(ok ? c : '_');
        }
        String r = b.toString().replaceAll("\\.\\.+", "_").replaceAll("^/+|/+$", "");
        return r.isEmpty() ? "file" : r;
    }

    private static String mime(String p) {
        String l = p.toLowerCase();
        if (l.endsWith(".png")) return "image/png";
        if (l.endsWith(".jpg") || l.endsWith(".jpeg")) return "image/jpeg";
        if (l.endsWith(".gif")) return "image/gif";
        if (l.endsWith(".mp4")) return "video/mp4";
        if (l.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    static String envelope(int status, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg == null ? (status == 200 ? "请求成功" : "请求失败") : msg);
        m.put("data", data);
        return GSON.toJson(m);
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                m.put(k, v);
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is skipped
            }
        }
        return m;
    }
}
