// Stand-in for the IR-code cloud that the in-tree SDK com.calvirio.sdk.ir.YkanIRInterfaceImpl calls
// ("http://api.ir-remote.example/open/m.php?c=..", sent by constants.Hosts to 127.0.0.1:8680/open/m.php).
// A com.sun.net.httpserver handler put on the one HTTP stand-in (stubs.http.HttpHosts) by IrCloud.start().
// It answers, from the tables below, c=r (register), c=t (types), c=f (brands of type t), c=l / c=s (remotes
// of brand bid and type t with their keys: sm = count, rs = remotes), c=m (fast match) and c=d (one remote r).
package stubs.ircloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.http.HttpHosts;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class IrCloud {

    /** tid -> type name, as the cloud lists them (the app hides DVD, fan, bulb, ... itself). */
    public static final Map<Integer, String> TYPES = new LinkedHashMap<>();
    /** tid -> brands {bid, name, common}. Midea is bid 1101 (AirConditionV3Activity's "isMidea"). */
    public static final Map<Integer, Object[][]> BRANDS = new LinkedHashMap<>();
    /** Remotes per brand and type. */
    public static volatile int schemes = 3;
    /** Answer delay, as of a cloud across the internet (the matching screen opens while its request runs). */
    public static volatile long latencyMs = 300;
    private static HttpServer server;

    static {
        TYPES.put(1, "电视机顶盒");
        TYPES.put(2, "电视机");
        TYPES.put(3, "DVD播放机");
        TYPES.put(5, "投影仪");
        TYPES.put(6, "风扇");
        TYPES.put(7, "空调");
        TYPES.put(8, "智能灯泡");
        TYPES.put(10, "互联网机顶盒");
        Object[][] tv = {{97, "长虹", 1}, {98, "海信", 1}, {99, "索尼", 0}, {100, "TCL", 0}};
        BRANDS.put(1, new Object[][] {{201, "华为", 1}, {202, "创维", 0}});
        BRANDS.put(2, tv);
        BRANDS.put(3, new Object[][] {{301, "先锋", 0}});
        BRANDS.put(5, new Object[][] {{501, "爱普生", 1}, {502, "明基", 0}});
        BRANDS.put(6, new Object[][] {{601, "艾美特", 0}});
        BRANDS.put(7, new Object[][] {{1101, "美的", 1}, {1102, "格力", 1}, {1103, "奥克斯", 0}});
        BRANDS.put(8, new Object[][] {{801, "飞利浦", 0}});
        BRANDS.put(10, new Object[][] {{1001, "小米", 1}, {1002, "天猫魔盒", 0}});
    }

    private IrCloud() {
    }

    /** Puts the handler on the HTTP stand-in (starting it if needed). */
    public static synchronized void start() throws IOException {
        HttpServer s = HttpHosts.start();
        if (server != s) {
            s.createContext("/open/m.php", IrCloud::handle);
            server = s;
        }
    }

    static void handle(HttpExchange x) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(x.getRequestURI().getRawQuery(), p);
        parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        System.out.println("[ircloud] " + p);
        try {
            Thread.sleep(latencyMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String reply;
        try {
            reply = answer(p);
        } catch (RuntimeException e) {
            reply = error("bad request: " + e.getMessage());
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(200, body.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(body);
        }
    }

    static String answer(Map<String, String> p) {
        String c = p.getOrDefault("c", "");
        int t = Integer.parseInt(p.getOrDefault("t", "0"));
        int bid = Integer.parseInt(p.getOrDefault("bid", "0"));
        switch (c) {
            case "r":
                JsonObject r = new JsonObject();
                r.addProperty("ret_msg", "device " + p.getOrDefault("f", "") + " registered");
                return r.toString();
            case "t": {
                JsonArray rs = new JsonArray();
                TYPES.forEach((tid, name) -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("tid", tid);
                    o.addProperty("name", name);
                    rs.add(o);
                });
                return result(-1, rs);
            }
            case "f": {
                JsonArray rs = new JsonArray();
                for (Object[] b : BRANDS.getOrDefault(t, new Object[0][])) {
                    JsonObject o = new JsonObject();
                    o.addProperty("bid", (Integer) b[0]);
                    o.addProperty("name", (String) b[1]);
                    o.addProperty("common", (Integer) b[2]);
                    rs.add(o);
                }
                return result(-1, rs);
            }
            case "l":
            case "s":
            case "m": {
                JsonArray rs = remotes(bid, t);
                return result(rs.size(), rs);
            }
            case "d": {
                String[] id = p.getOrDefault("r", "").split("_");
                JsonArray all = id.length == 3 ? remotes(Integer.parseInt(id[0]), Integer.parseInt(id[1])) : new JsonArray();
                JsonArray one = new JsonArray();
                all.forEach(e -> {
                    if (e.getAsJsonObject().get("rid").getAsString().equals(p.get("r"))) {
                        one.add(e);
                    }
                });
                return one.toString();
            }
            default:
                return error("unknown c=" + c);
        }
    }

    /** The remotes of one brand and type: same-brand schemes share the power key's short code in pairs. */
    static JsonArray remotes(int bid, int t) {
        JsonArray rs = new JsonArray();
        String brand = null;
        for (Object[] b : BRANDS.getOrDefault(t, new Object[0][])) {
            if ((Integer) b[0] == bid) {
                brand = (String) b[1];
            }
        }
        if (brand == null) {
            return rs;
        }
        String[] keys = t == 7 ? new String[] {"on"} : t == 5 ? new String[] {"power", "vol+", "ok", "back"}
                : new String[] {"power", "vol+", "ch+", "ok", "back"};
        for (int i = 0; i < schemes; i++) {
            JsonObject rc = new JsonObject();
            rc.addProperty("rid", bid + "_" + t + "_" + i);
            rc.addProperty("name", brand + TYPES.get(t));
            rc.addProperty("t", t);
            rc.addProperty("be_rmodel", brand.hashCode() % 1000 + "-" + i);
            rc.addProperty("rmodel", "RM-" + (char) ('A' + i) + (100 + bid % 100 + i));
            rc.addProperty("rdesc", brand + " " + TYPES.get(t) + " #" + (i + 1));
            rc.addProperty("order_no", String.valueOf(i + 1));
            rc.addProperty("zip", 1);
            rc.addProperty("v", t == 7 ? (bid == 1101 ? 3 : 1 + i % 2) : 1);
            rc.addProperty("codeset", i);
            JsonObject cmd = new JsonObject();
            for (int k = 0; k < keys.length; k++) {
                JsonObject key = new JsonObject();
                key.addProperty("kn", keys[k]);
                String shortCode = k == 0 ? "P" + bid + "-" + i / 2 : keys[k] + bid + "-" + i;
                key.addProperty("src", String.format("abcd%04x%04x%02x", bid, t * 16 + i, k));
                key.addProperty("short", shortCode);
                key.addProperty("order", k + 1);
                cmd.add(keys[k], key);
            }
            rc.add("rc_command", cmd);
            rs.add(rc);
        }
        return rs;
    }

    private static String result(int sm, JsonArray rs) {
        JsonObject o = new JsonObject();
        if (sm >= 0) {
            o.addProperty("sm", sm);
        }
        o.add("rs", rs);
        return o.toString();
    }

    private static String error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", msg);
        return o.toString();
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
