/*
 * Stands in for the app's REST server (cn.velderia.comm.API), which can't be had: a small in-memory server for tests and
 * local runs. It answers /rest/... as {code,msg,data}, serves uploaded files under /files/, plain solid-colour PNG
 * placeholders under /pic/ and simple HTML pages under /html/ and /help/. State starts from seed.json (class path):
 * seeded users 13800000001 (buyer), 13800000002 (seller) and wanglei (no mobile bound), password 123456; captcha(mobile, sendType) gives SMS codes.
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer [-Dexec.args=PORT]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final int PAGE_SIZE = 20;
    /** The app's key; UtilFct.encryptToDES uses its first 8 UTF-8 bytes (a compile-time constant, so nothing of the app loads). */
    static final String DES_KEY = cn.velderia.comm.Constants.DES_KEY;

    interface Api { Object call(Req r) throws Exception; }

    static class Upload {
        final String fileName; final byte[] data;
        Upload(String fileName, byte[] data) { this.fileName = fileName; this.data = data; }
    }

    /** One request: query/form/multipart text fields in p, file parts in files; a handler may set msg. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        String msg = "成功";
        String p(String k) { String v = p.get(k); return v == null ? "" : v; }
        boolean has(String k) { return !p(k).isEmpty(); }
    }

    /** A refused request: code (never S...) and the msg the app shows. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    static Fail refuse(String msg) { return new Fail("F00002", msg); }
    static Fail noData(String msg) { return new Fail("F00001", msg); }

    private final HttpServer http;
    private final String base;
    private final Path uploads;
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();   // mobile/sendType -> code
    private final Map<String, String> tokens = new HashMap<>();     // token -> userId
    private final Map<String, byte[]> pngs = new HashMap<>();
    private final Random random = new Random();
    JsonObject db;
    private int seq;
    private static boolean verbose;   // run alone: log every call

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        uploads = Files.createTempDirectory("stubserver");
        load();
        // What the version record's clientUrl names: a placeholder, not a package of the app signed with its key.
        Files.write(uploads.resolve("app.apk"), "stub build, not an APK".getBytes(StandardCharsets.UTF_8));
        on("indexService/getBaseData", r -> db.get("baseData"));
        on("clientVersion/getClientVersion", r -> db.get("version"));
        Account.register(this);
        Houses.register(this);
        Services.register(this);
        Trade.register(this);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Attaches to a stub server already serving base from this JVM under another class loader (a new test sandbox). */
    private StubServer(String base) {
        http = null;
        this.base = base;
        uploads = null;
    }

    /**
     * Binds 127.0.0.1:port (0 = any free port) and starts serving. If this JVM's stub server already serves that port
     * (started from another class loader), the result is attached to it: captcha() and reset() reach it over HTTP.
     */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (java.net.BindException e) {
            if (port != 0 && "stubserver".equals(get("http://127.0.0.1:" + port + "/stub/ping"))) {
                return new StubServer("http://127.0.0.1:" + port + "/");
            }
            throw new UncheckedIOException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String get(String url) {
        try (InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** "http://127.0.0.1:PORT/"; the app's api.host is baseUrl() + "rest/". */
    public String baseUrl() { return base; }

    /** The last code made for this mobile and send type ("0" register, "2" change mobile, "3" forgot), or null. */
    public synchronized String captcha(String mobile, String sendType) {
        if (http == null) {
            String code = get(base + "stub/captcha?mobile=" + mobile + "&sendType=" + sendType);
            return code == null || code.isEmpty() ? null : code;
        }
        return captchas.get(mobile + "/" + sendType);
    }

    /** Sets the version record's versionNo (the seed's is the app's own versionCode, so no update is offered). */
    public synchronized void setVersionNo(String versionNo) {
        if (http == null) get(base + "stub/version?versionNo=" + versionNo);
        else db.getAsJsonObject("version").addProperty("versionNo", versionNo);
    }

    /** Throws away all state and starts again from the seed (logins stay valid). */
    public synchronized void reset() {
        if (http == null) get(base + "stub/reset");
        else load();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public static void main(String[] args) {
        verbose = true;
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    /* ------------------------------------------------------------------ state */

    private void load() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            db = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The seeded users' plain password is "123456"; the app sends UtilFct.encryptToDES("123456") and we keep that.
        for (JsonElement u : arr("users")) u.getAsJsonObject().addProperty("password", des("123456"));
        seq = 1000;
    }

    static String des(String plain) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(DES_KEY.getBytes(StandardCharsets.UTF_8), 8), "DES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void on(String path, Api api) { routes.put(path, api); }

    String id() { return String.valueOf(++seq); }

    String url(String rel) { return base + rel; }

    JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    List<JsonObject> all(String name, Predicate<JsonObject> cond) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) if (cond.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject find(String name, String key, String value) {
        for (JsonElement e : arr(name)) if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** Removes the rows of list name that cond matches; true if any went. */
    boolean remove(String name, Predicate<JsonObject> cond) {
        JsonArray a = arr(name);
        boolean any = false;
        for (int i = a.size() - 1; i >= 0; i--) if (cond.test(a.get(i).getAsJsonObject())) { a.remove(i); any = true; }
        return any;
    }

    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** An object of string fields: obj("k1", v1, "k2", v2...). */
    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    /** Page r.p("page") (1-based, 20 a page) of list; no page param gives page 1. */
    static List<JsonObject> page(List<JsonObject> list, Req r) {
        int page = 1;
        try { page = Math.max(1, Integer.parseInt(r.p("page"))); } catch (NumberFormatException ignored) { }
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** The logged-in user named by userId/token, null when no userId is sent; F00005 when they don't match. */
    JsonObject user(Req r) {
        if (!r.has("userId")) return null;
        JsonObject u = find("users", "userId", r.p("userId"));
        if (u == null || !r.p("userId").equals(tokens.get(r.p("token")))) throw new Fail("F00005", "登录已失效，请重新登录");
        return u;
    }

    /** Like user(r), but a login is required. */
    JsonObject auth(Req r) {
        JsonObject u = user(r);
        if (u == null) throw new Fail("F00005", "请先登录");
        return u;
    }

    String login(JsonObject u) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "userId"));
        return token;
    }

    String newCaptcha(String mobile, String sendType) {
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(mobile + "/" + sendType, code);
        System.out.println("[stub sms] to " + mobile + " (sendType " + sendType + "): 验证码 " + code);
        return code;
    }

    void checkCaptcha(String mobile, String sendType, String code) {
        if (code.isEmpty() || !code.equals(captchas.get(mobile + "/" + sendType))) throw refuse("验证码错误");
        captchas.remove(mobile + "/" + sendType);
    }

    /** Saves an uploaded file and gives the URL it is served back under. */
    String save(Upload u) throws IOException {
        String name = id() + "_" + u.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(uploads.resolve(name), u.data);
        return url("files/" + name);
    }

    /* ------------------------------------------------------------------ HTTP */

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/stub/")) {   // for captcha(), reset() and setVersionNo() of an attached instance
                Map<String, String> q = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), q);
                String answer = "stubserver";
                if (path.equals("/stub/captcha")) {
                    String code = captcha(q.get("mobile"), q.get("sendType"));
                    answer = code == null ? "" : code;
                }
                if (path.equals("/stub/reset")) reset();
                if (path.equals("/stub/version")) setVersionNo(q.get("versionNo"));
                send(ex, 200, "text/plain;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/rest/")) {
                rest(ex, path.substring("/rest/".length()));
            } else if (path.startsWith("/pic/")) {
                send(ex, 200, "image/png", png(path.substring(5)));
            } else if (path.startsWith("/files/") && !path.contains("..")
                    && Files.isRegularFile(uploads.resolve(path.substring(7)))) {
                String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg")
                        ? "image/jpeg" : "application/octet-stream";
                send(ex, 200, type, Files.readAllBytes(uploads.resolve(path.substring(7))));
            } else if (path.startsWith("/html/") || path.startsWith("/help/")) {
                Map<String, String> q = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), q);
                String html;
                synchronized (this) { html = html(path, q); }
                send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", "{\"error\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void rest(HttpExchange ex, String name) throws Exception {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        if ("POST".equals(ex.getRequestMethod())) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) multipart(body, type, r);
            else form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        Api api = routes.get(name);
        if (api == null) {
            send(ex, 404, "application/json;charset=UTF-8", "{\"error\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject out = new JsonObject();
        synchronized (this) {
            try {
                Object data = api.call(r);
                out.addProperty("code", "S00000");
                out.addProperty("msg", r.msg);
                out.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            } catch (Fail f) {
                out.addProperty("code", f.code);
                out.addProperty("msg", f.getMessage());
                out.add("data", null);
            }
        }
        if (verbose) System.out.println("[stub] " + ex.getRequestMethod() + " " + name + " -> " + out.get("code").getAsString());
        send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    private static final Pattern NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void multipart(byte[] body, String type, Req r) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers);
            if (n.find()) {
                if (f.find()) r.files.put(n.group(1), new Upload(f.group(1), content));
                else r.p.put(n.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A 64x48 PNG of one colour picked from the name, so each placeholder differs. */
    private synchronized byte[] png(String name) throws IOException {
        byte[] cached = pngs.get(name);
        if (cached != null) return cached;
        int[] palette = {0xE57373, 0x81C784, 0x64B5F6, 0xFFD54F, 0xBA68C8, 0x4DB6AC, 0xFF8A65, 0x90A4AE};
        int w = 64, h = 48, rgb = palette[Math.floorMod(name.hashCode(), palette.length)];
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (1 + w * 3) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16); raw[i + 1] = (byte) (rgb >> 8); raw[i + 2] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0)
                .put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        pngs.put(name, out.toByteArray());
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Plain pages: house and guide details from the state, the others by name. */
    private String html(String path, Map<String, String> q) {
        String title, body = "";
        JsonObject house = path.startsWith("/html/house") ? find("houses", "housingResourcesId", q.getOrDefault("id", "")) : null;
        JsonObject guide = path.startsWith("/html/guide") ? find("guides", "strategyContentId", q.getOrDefault("id", "")) : null;
        if (house != null) {
            title = s(house, "houseTitle");
            body = "<p>" + s(house, "housePrice") + "万 · " + s(house, "houseRoom") + "室" + s(house, "houseHall") + "厅 · "
                    + s(house, "houseAcreage") + "㎡</p><p>" + s(house, "houseDetails") + "</p><p><a href=\"tel:"
                    + s(house, "linkMobile") + "\">联系" + s(house, "linkName") + "</a></p>";
        } else if (guide != null) {
            title = s(guide, "tagName");
            body = "<p>" + s(guide, "strategyIntroduction") + "</p>";
        } else {
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
            Map<String, String> titles = Map.of("loginProtocol", "用户协议", "bzDeclare", "声明", "bzJoin", "特色",
                    "bzConnection", "签约", "bzAbout", "关于我们", "entrust", "申请代办", "branch", "银行网点", "agency", "服务机构");
            title = titles.getOrDefault(name, name);
            body = "<p>" + title + "（服务器替身页面）</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }
}
