// Stand-in for the app's HTTP servers (HOSTS.md §2), one com.sun.net.httpserver server on 127.0.0.1:8680, where
// ixmebex.cn.dsns_znjj.constants.Hosts.url/http send every named base URL when -Ddsns.hosts=127.0.0.1:
//   /v1/user/{sms,registerszh,resetpassword,feedback,ystoken}.api, /v1/policy/{update,splash}.api  (DSNSserversUtils,
//        sign checked; accounts also made on the XMPP server by in-band registration; SMS codes printed to the log)
//   /DeviceServer/app (SmartSocketDao, HttpTalkerDao), /smart/appUser/* (UserDao), /exec.php (CoreData report),
//   /Apps/Android/**.json (AppUpdater version file), /files/banner-<area key>-<n>.png (banner images, per area),
//   /files/app.apk (the update package that the policy and the version file link), /mobile_tel_segment?tel=
//   (MobilePhoneNumberQuery: region and carrier from the number's prefix), /eques/{thumb,ring,alarm}/<bid>/<id>.{jpg,zip}
//   (the cat-eye SDK stand-in's alarm and ring files), /smart360/** (FTP uploads).
// Start: HttpHosts.start() in-process, or `java stubs.http.HttpHosts [port]`.
package stubs.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.UnaryOperator;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class HttpHosts {

    public static final int PORT = 8680;
    /** Accounts by phone: password. */
    public static final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Last SMS code sent to each phone. */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public static final List<String> feedback = new ArrayList<>();
    /** package_version offered by /v1/policy/update.api; 0: one above the appver that the app sends (an update). */
    public static volatile int offeredVersion = 0;
    public static volatile boolean canSkip = true;
    public static volatile int banners = 3;
    /** What the app's Commonutils.encode does before MD5 (the check also accepts plain, URL- and Base64-encoded). */
    public static volatile UnaryOperator<String> signEncoder = s -> s;
    /** XMPP server for the in-band registrations. */
    public static volatile String xmppHost = "127.0.0.1";
    /** Where FTP uploads land (served under /smart360). */
    public static volatile File ftpRoot = new File(System.getProperty("stubs.ftp.root", "target/hosts/ftp"));
    public static final Map<String, Map<String, JsonObject>> sockets = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();
    private static HttpServer server;

    public static synchronized HttpServer start() throws IOException {
        return start(PORT);
    }

    public static synchronized HttpServer start(int port) throws IOException {
        if (server != null) {
            return server;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", HttpHosts::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "http-hosts");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        log("listening on 127.0.0.1:" + port);
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
    }

    static void log(String text) {
        System.out.println("[http] " + text);
    }

    // ---- plumbing ----

    /** Form or query parameters in the order sent (the order the app's sign was computed in). */
    static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            m.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** DSNSserversUtils: sign = MD5(encode("k1:v1,k2:v2")) over the parameters before it. */
    static boolean signOk(Map<String, String> p) {
        String sign = p.get("sign");
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!"sign".equals(e.getKey())) {
                b.append(b.length() == 0 ? "" : ",").append(e.getKey()).append(':').append(e.getValue());
            }
        }
        String text = b.toString();
        String[] candidates = {signEncoder.apply(text), text, URLEncoder.encode(text, StandardCharsets.UTF_8),
                Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8))};
        for (String c : candidates) {
            if (sign != null && md5(c).equalsIgnoreCase(sign)) {
                return true;
            }
        }
        log("bad sign " + sign + " for \"" + text + "\"");
        return "off".equals(System.getProperty("stubs.http.sign"));
    }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(body);
        }
    }

    static void json(HttpExchange x, int code, JsonObject o) throws IOException {
        send(x, code, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject ok(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private static void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            byte[] in = x.getRequestBody().readAllBytes();
            String body = new String(in, StandardCharsets.UTF_8);
            log(x.getRequestMethod() + " " + x.getRequestURI() + (body.isEmpty() || body.length() > 300 ? "" : " " + body));
            if (path.startsWith("/v1/")) {
                Map<String, String> p = params("GET".equals(x.getRequestMethod()) ? x.getRequestURI().getRawQuery() : body);
                if (!signOk(p)) {
                    json(x, 403, ok(false, "sign error"));
                    return;
                }
                api(x, path.substring(path.lastIndexOf('/') + 1).replace(".api", ""), p);
            } else if (path.endsWith("/DeviceServer/app")) {
                deviceServer(x, body);
            } else if (path.contains("/appUser/") || path.contains("/appProvider/")) {
                appUser(x, path.substring(path.lastIndexOf('/') + 1), body);
            } else if (path.endsWith("exec.php")) {
                send(x, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/Apps/") && path.endsWith(".json")) {
                send(x, 200, "application/json", versionFile(apk(x)).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/banner")) {
                send(x, 200, "image/png", banner(path));
            } else if (path.equals("/files/app.apk")) {
                send(x, 200, "application/vnd.android.package-archive", zip(new String[] {"README.txt"},
                        new byte[][] {"本地测试版本的更新包".getBytes(StandardCharsets.UTF_8)}));
            } else if (path.endsWith("/mobile_tel_segment")) {
                JsonObject region = region(params(x.getRequestURI().getRawQuery()).getOrDefault("tel", ""));
                send(x, region == null ? 404 : 200, "application/json; charset=utf-8",
                        region == null ? new byte[0] : region.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/eques/(thumb|ring|alarm)/[^/]+/[^/]+\\.(jpg|zip)")) {
                boolean pack = path.endsWith(".zip");
                send(x, 200, pack ? "application/zip" : "image/png", pack
                        ? zip(new String[] {"1.png", "2.png", "3.png"}, new byte[][] {banner(path + "#1"), banner(path + "#2"), banner(path + "#3")})
                        : banner(path));
            } else if (path.startsWith("/smart360/") && !path.contains("..")) {
                File f = new File(ftpRoot, path.substring("/smart360/".length()));
                if (f.isFile()) {
                    send(x, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                } else {
                    send(x, 404, "text/plain", new byte[0]);
                }
            } else {
                send(x, 404, "text/plain", ("no stand-in for " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            log("error: " + e);
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- /v1/user, /v1/policy (DSNSserversUtils) ----

    private static void api(HttpExchange x, String method, Map<String, String> p) throws IOException {
        String phone = p.getOrDefault("phone", "");
        switch (method) {
            case "sms":
                if (!phone.matches("\\d{6,15}")) {
                    json(x, 403, ok(false, "bad phone"));
                    return;
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                smsCodes.put(phone, code);
                log("SMS code for " + phone + ": " + code);
                JsonObject sms = ok(true, "sent");
                sms.addProperty("verity-code", code); // the app turns "-" into "_"
                json(x, 200, sms);
                return;
            case "registerszh":
                boolean fresh = accounts.putIfAbsent(phone, p.getOrDefault("password", "")) == null;
                if (fresh) {
                    registerXmpp(phone, p.getOrDefault("password", ""));
                }
                JsonObject reg = ok(fresh, fresh ? "registered" : "account exists");
                reg.addProperty("status", fresh ? 1 : 0);
                json(x, 200, reg);
                return;
            case "resetpassword":
                String sent = smsCodes.get(phone);
                if (sent == null || !sent.equals(p.get("code"))) {
                    json(x, 200, ok(false, "wrong code"));
                    return;
                }
                // the accounts that this server made at register get their new password on the XMPP servers too
                String before = accounts.put(phone, p.getOrDefault("newpassword", ""));
                if (before != null) {
                    changeXmppPassword(phone, before, p.getOrDefault("newpassword", ""));
                }
                json(x, 200, ok(true, "password changed"));
                return;
            case "feedback":
                synchronized (feedback) {
                    feedback.add(phone + ": " + p.get("title") + " / " + p.get("content"));
                }
                log("feedback from " + phone + ": " + p.get("content"));
                json(x, 200, ok(true, "thanks"));
                return;
            case "ystoken":
                JsonObject token = new JsonObject();
                token.addProperty("statusCode", "200");
                token.addProperty("token", "at." + md5(phone + p.get("ts")));
                token.addProperty("expireTime", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
                JsonObject yt = ok(true, "ok");
                yt.add("token", token);
                json(x, 200, yt);
                return;
            case "update":
                int offered = offeredVersion > 0 ? offeredVersion : Integer.parseInt(p.getOrDefault("appver", "0")) + 1;
                JsonObject policy = new JsonObject();
                int now = (int) (System.currentTimeMillis() / 1000);
                policy.addProperty("can_skip", canSkip);
                policy.addProperty("creation_time", now);
                policy.addProperty("descritpion", "本地测试版本 " + offered);
                policy.addProperty("last_modified_time", now);
                policy.addProperty("link", apk(x));
                policy.addProperty("link_backup", "");
                policy.addProperty("max_versioncode", 9999);
                policy.addProperty("min_versioncode", 0);
                policy.addProperty("package_name", p.getOrDefault("package", ""));
                policy.addProperty("package_version", offered);
                policy.addProperty("policy_id", 1);
                policy.addProperty("published", true);
                policy.addProperty("title", "版本更新");
                policy.addProperty("version", offered);
                JsonObject up = ok(true, "ok");
                up.add("policy", policy);
                json(x, 200, up);
                return;
            case "splash":
                JsonArray contents = new JsonArray();
                String areaKey = md5(p.getOrDefault("area", "")).substring(0, 8); // each area its own pictures
                for (int n = 1; n <= banners; n++) {
                    JsonObject c = new JsonObject();
                    c.addProperty("content_id", n);
                    c.addProperty("content_url", "http://127.0.0.1:" + x.getLocalAddress().getPort() + "/files/banner-" + areaKey + "-" + n + ".png");
                    c.addProperty("display_time", 3);
                    c.addProperty("link", "");
                    c.addProperty("prority", n);
                    c.addProperty("can_skip", true);
                    contents.add(c);
                }
                JsonObject sp = new JsonObject();
                sp.addProperty("enable", true);
                sp.addProperty("expired_time", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
                sp.addProperty("policy_id", 1);
                sp.addProperty("published", true);
                sp.addProperty("title", p.getOrDefault("area", ""));
                sp.add("contents", contents);
                JsonObject splash = ok(true, "ok");
                splash.add("policy", sp);
                json(x, 200, splash);
                return;
            default:
                json(x, 404, ok(false, "unknown method " + method));
        }
    }

    private static XMPPTCPConnection xmpp(String domain, int port) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName(domain).setHost(xmppHost).setPort(port)
                .setSecurityMode(port == 5222 ? ConnectionConfiguration.SecurityMode.disabled : ConnectionConfiguration.SecurityMode.required)
                .setSendPresence(false).build());
        c.connect();
        return c;
    }

    /** What is done as an account on one XMPP server (a fresh connection, disconnected after). */
    interface XmppJob {
        void run(XMPPTCPConnection c, AccountManager am, String domain) throws Exception;
    }

    /** Runs job on hub.example (main link) and cluster.openfire (chat link, TLS); what refuses it is logged. */
    static void onBothServers(String what, XmppJob job) {
        String[][] servers = {{"hub.example", "5222"}, {"cluster.openfire", "8222"}};
        for (String[] s : servers) {
            XMPPTCPConnection c = null;
            try {
                c = xmpp(s[0], Integer.parseInt(s[1]));
                AccountManager am = AccountManager.getInstance(c);
                am.sensitiveOperationOverInsecureConnection(true);
                job.run(c, am, s[0]);
            } catch (Exception e) {
                log("XMPP " + what + " on " + s[0] + " failed: " + e);
            } finally {
                if (c != null) {
                    c.disconnect();
                }
            }
        }
    }

    /** In-band registration of phone on both XMPP servers. */
    static void registerXmpp(String phone, String password) {
        onBothServers("registration", (c, am, domain) -> {
            try {
                am.createAccount(phone, password);
                log("XMPP account " + phone + "@" + domain + " made");
            } catch (XMPPException.XMPPErrorException e) {
                log("XMPP account " + phone + "@" + domain + " exists");
            }
        });
    }

    /** Logs in as phone with its old password on both XMPP servers (resource "reset") and sets the new one. */
    static void changeXmppPassword(String phone, String oldPassword, String newPassword) {
        onBothServers("password change", (c, am, domain) -> {
            c.login(phone, oldPassword, "reset");
            am.changePassword(newPassword);
            log("XMPP password of " + phone + "@" + domain + " changed");
        });
    }

    /** A solid-colour 64x24 PNG whose colour comes from its path (made by hand: no AWT in the app's process). */
    private static byte[] banner(String path) throws IOException {
        int rgb = Integer.parseInt(md5(path).substring(0, 6), 16) & 0x7F7F7F | 0x303030;
        int w = 64, h = 24;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", ihdr.array());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    /** A zip of the named entries. */
    private static byte[] zip(String[] names, byte[][] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (int i = 0; i < names.length; i++) {
                z.putNextEntry(new ZipEntry(names[i]));
                z.write(data[i]);
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** Carrier of each mobile prefix (first three digits). */
    private static final Map<String, String> CARRIERS = new LinkedHashMap<>();
    /** Province of each number block (the fourth digit), the stand-in's own small table. */
    private static final String[] PROVINCES = {"北京", "上海", "广东", "江苏", "浙江", "四川", "湖北", "山东", "河南", "福建"};

    static {
        for (String p : "134 135 136 137 138 139 147 150 151 152 157 158 159 178 182 183 184 187 188 198".split(" ")) {
            CARRIERS.put(p, "中国移动");
        }
        for (String p : "130 131 132 145 155 156 166 175 176 185 186".split(" ")) {
            CARRIERS.put(p, "中国联通");
        }
        for (String p : "133 149 153 173 177 180 181 189 199".split(" ")) {
            CARRIERS.put(p, "中国电信");
        }
    }

    /** {province, carrier} of an 11-digit mobile number, or null when its prefix is none of the table's. */
    static JsonObject region(String tel) {
        if (!tel.matches("1\\d{10}") || !CARRIERS.containsKey(tel.substring(0, 3))) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("province", PROVINCES[tel.charAt(3) - '0']);
        o.addProperty("carrier", CARRIERS.get(tel.substring(0, 3)));
        return o;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The update package's address on this server. */
    private static String apk(HttpExchange x) {
        return "http://127.0.0.1:" + x.getLocalAddress().getPort() + "/files/app.apk";
    }

    /** AppUpdater's version file; UpdateClickListener opens request_info.app_uri[0]. */
    private static JsonObject versionFile(String appUri) {
        JsonObject v = JsonParser.parseString("{\"version\":{\"main_version\":1,\"sub_version\":1,\"build_version\":0},"
                + "\"request_info\":{\"info\":[{\"en\":\"Local test build\",\"chs\":\"本地测试版本\"}],\"app_uri\":[\"" + appUri + "\"]},"
                + "\"changes\":{\"main_changes\":[{\"en\":\"none\",\"chs\":\"无\"}]}}").getAsJsonObject();
        JsonObject ver = v.getAsJsonObject("version"); // AppUpdater shows disp_version
        ver.addProperty("disp_version", ver.get("main_version") + "." + ver.get("sub_version") + "." + ver.get("build_version"));
        return v;
    }

    // ---- older servers (UserDao family): envelope {status, errorCode, errorMsg, content} ----

    static JsonObject envelope(JsonElement content, String errorCode) {
        JsonObject o = new JsonObject();
        o.addProperty("status", errorCode.isEmpty() ? 1 : 0);
        o.addProperty("errorCode", errorCode);
        o.addProperty("errorMsg", errorCode.isEmpty() ? "" : "error " + errorCode);
        if (content != null) {
            o.add("content", content);
        }
        return o;
    }

    /** SmartSocketDao (commandType + Device, per userId) and HttpTalkerDao (APPNLPCommand text). */
    private static void deviceServer(HttpExchange x, String body) throws IOException {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        String user = req.has("userId") ? req.get("userId").getAsString() : "";
        JsonObject content = req.has("content") && req.get("content").isJsonObject() ? req.getAsJsonObject("content") : new JsonObject();
        String command = content.has("commandType") ? content.get("commandType").getAsString() : "";
        Map<String, JsonObject> mine = sockets.computeIfAbsent(user, u -> new ConcurrentHashMap<>());
        JsonObject device = content.has("Device") && content.get("Device").isJsonObject() ? content.getAsJsonObject("Device") : new JsonObject();
        String id = device.has("deviceId") ? device.get("deviceId").getAsString() : "";
        JsonObject out = new JsonObject();
        out.addProperty("commandType", command);
        switch (command) {
            case "assistantRegisterSmallZhiSocketCmd":
            case "assistantUpdateSmallZhiSocketCmd":
                mine.put(id, device);
                break;
            case "assistantDeleteSmallZhiSocketCmd":
                mine.remove(id);
                break;
            case "assistantGetSmallZhiSocketCmd":
                if (!mine.containsKey(id)) {
                    json(x, 200, envelope(null, "3001"));
                    return;
                }
                out.add("deviceInfo", mine.get(id));
                break;
            case "assistantShowSmallZhiSocketCmd":
                JsonArray all = new JsonArray();
                mine.values().forEach(all::add);
                out.add("deviceInfo", all);
                break;
            case "APPNLPCommand":
            default:
                out.addProperty("commandType", "APPNLPCommand");
                out.addProperty("text", "收到：" + findText(content));
        }
        json(x, 200, envelope(out, ""));
    }

    private static String findText(JsonObject o) {
        for (String k : new String[] {"text", "content", "msgContent", "message", "msg"}) {
            if (o.has(k) && o.get(k).isJsonPrimitive()) {
                return o.get(k).getAsString();
            }
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonObject()) {
                String t = findText(e.getValue().getAsJsonObject());
                if (!t.isEmpty()) {
                    return t;
                }
            }
        }
        return "";
    }

    /** UserDao /appUser/* (reached only from UserEntity methods nobody calls): accounts shared with the API above. */
    private static void appUser(HttpExchange x, String action, String body) throws IOException {
        JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject c = req.has("content") && req.get("content").isJsonObject() ? req.getAsJsonObject("content") : new JsonObject();
        String phone = c.has("mobile") ? c.get("mobile").getAsString() : c.has("phone") ? c.get("phone").getAsString() : "";
        String password = c.has("password") ? c.get("password").getAsString() : "";
        JsonObject user = new JsonObject();
        user.addProperty("userId", phone);
        user.addProperty("mobile", phone);
        switch (action) {
            case "login":
                if (!accounts.containsKey(phone)) {
                    json(x, 200, envelope(null, "0006"));
                } else if (!accounts.get(phone).equals(password)) {
                    json(x, 200, envelope(null, "0007"));
                } else {
                    json(x, 200, envelope(user, ""));
                }
                return;
            case "reg":
                if (accounts.putIfAbsent(phone, password) != null) {
                    json(x, 200, envelope(null, "0004"));
                    return;
                }
                registerXmpp(phone, password);
                json(x, 200, envelope(user, ""));
                return;
            case "findUserLabel":
            case "findMessageCenterPage":
            case "findBanner":
                json(x, 200, envelope(new JsonArray(), ""));
                return;
            default:
                json(x, 200, envelope(user, ""));
        }
    }
}
