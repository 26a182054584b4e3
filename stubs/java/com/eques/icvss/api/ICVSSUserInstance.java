// Stand-in for the Eques ICVSS cat-eye (smart peephole) SDK: a plain stand-in, no server. Login
// succeeds for a non-blank account and is reported to the listener as {"method":"login","code":4000};
// logout and isLogin keep that state. One cat-eye is paired to the account at login (bid "bid-"
// plus the account's first 8 letters or digits, uid "uid-" likewise, nick "猫眼"), online, with two alarms and
// two ring records made at login (one and two minutes earlier, each alarm with a picture and a file).
// Lists answer what lies in the asked time window; deletes remove from memory; settings (PIR,
// doorbell light, ringtone, sensitivity, nick) are kept and answered back; restart and upgrade answer
// success. File URLs name the cloud's file server beside the login server, through the app's Hosts setting
// (http://<server host>/eques/{thumb,ring,alarm}/<bid>/<id>.jpg; an alarm of several pictures, type 4, is one
// zip, its fid the file's name: <id> "fid-2.zip");
// with -Ddsns.hosts the HTTP stand-in (stubs.http.HttpHosts) serves them, pictures it makes itself.
// Pairing: equesCreateQrcode encodes ssid, password, key id, account and device type as JSON in a QR code
// (ZXing). A new cat-eye "scans" it SCAN_MILLIS later on its own thread (decodes the bitmap with ZXing) and,
// when the code names the logged-in account, asks to be bound: {"method":"on_addbdy_req","reqid":...}.
// equesAckAddResponse(reqid, 1) then binds it (bid/uid "bid-"/"uid-" + the account key + "-" + n, nick
// "猫眼" + n, n = 2, 3, ...; listed and online in bdylist from then on, for that account) and answers
// {"method":"on_addbdy_result","reqid":...,"code":4407,"onlines":[{"bid","uid"}]}.
// ring() is its bell pressed at the door ({"method":"call","state":"open","from":uid,"sid":...}).
// Added for VideoCallActivity: equesOpenCall(uid, surface) opens a call while logged in and returns
// its session id (surface null = voice only); equesCloseCall ends it; equesCallSnapshot(sid, path) saves
// the open call's picture there as a JPEG (a solid colour of the cat-eye's own, drawn here).
package com.eques.icvss.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Surface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.net.URL;

import ixmebex.cn.dsns_znjj.constants.Hosts;

public class ICVSSUserInstance {
    private final ICVSSListener listener;
    private boolean loggedIn;
    private String account;
    private String serverUrl;

    public ICVSSUserInstance(ICVSSListener listener) {
        this.listener = listener;
    }

    public void equesLogin(Context context, String serverUrl, String account, String appKey) {
        this.serverUrl = serverUrl;
        boolean ok = account != null && !account.trim().isEmpty();
        loggedIn = ok;
        this.account = ok ? account : null;
        if (ok && bid == null && !removed) {
            pairDevice();
        }
        reply(message("login").put("code", ok ? 4000 : 4001));
    }

    public void equesUserLogOut() {
        loggedIn = false;
        account = null;
        bid = null;
        uid = null;
    }

    public boolean equesIsLogin() {
        return loggedIn;
    }

    public void equesGetDeviceList() {
        if (loggedIn) {
            JSONArray bdy = new JSONArray();
            JSONArray onlines = new JSONArray();
            if (bid != null) {
                bdy.put(new Msg().put("bid", bid).put("name", nick).json);
                onlines.put(new Msg().put("bid", bid).put("uid", uid).json);
            }
            for (int i = 0; i < added.length(); i++) {
                JSONObject d = added.optJSONObject(i);
                if (d.optString("account").equals(bare(account))) {
                    bdy.put(new Msg().put("bid", d.optString("bid")).put("name", d.optString("name")).json);
                    onlines.put(new Msg().put("bid", d.optString("bid")).put("uid", d.optString("uid")).json);
                }
            }
            reply(message("bdylist").put("bdylist", bdy).put("onlines", onlines));
        }
    }

    public void equesGetAlarmMessageList(String bid, long startTime, long endTime, int max) {
        if (loggedIn) {
            reply(message("almlist").put("bid", bid).put("alarms", within(alarms, bid, startTime, endTime, max)));
        }
    }

    public void equesGetRingRecordList(String bid, long startTime, long endTime, int max) {
        if (loggedIn) {
            reply(message("ringlist").put("bid", bid).put("rings", within(rings, bid, startTime, endTime, max)));
        }
    }

    public void equesAckAddResponse(String reqId, int allow) {
        if (loggedIn && reqId != null) {
            JSONObject device = pending.remove(reqId);
            Msg result = message("on_addbdy_result").put("reqid", reqId).put("code", allow == 1 ? 4407 : 4001);
            if (device != null && allow == 1) {
                added.put(device);
                result.put("onlines", new JSONArray().put(new Msg().put("bid", device.optString("bid"))
                        .put("uid", device.optString("uid")).json));
            }
            reply(result);
        }
    }

    /** Cat-eyes bound by pairing ({account, bid, uid, name}), and those that asked to be, by reqid. */
    private final JSONArray added = new JSONArray();
    private final java.util.Map<String, JSONObject> pending = new java.util.concurrent.ConcurrentHashMap<>();
    private static final long SCAN_MILLIS = 3000;

    private static String bare(String account) {
        return account == null ? "" : account.split("/")[0];
    }

    /** The new cat-eye in front of the screen: reads the code, joins the Wi-Fi, asks to be bound. */
    private void scanLater(final Bitmap code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(SCAN_MILLIS);
                    int w = code.getWidth(), h = code.getHeight();
                    int[] pixels = new int[w * h];
                    code.getPixels(pixels, 0, w, 0, 0, w, h);
                    JSONObject read = new JSONObject(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new RGBLuminanceSource(w, h, pixels)))).getText());
                    String acct = read.optString("account");
                    if (!loggedIn || acct.isEmpty() || !acct.equals(bare(account))) {
                        return; // the code binds to an account that is not logged in here
                    }
                    String key = acct.replaceAll("[^A-Za-z0-9]", "");
                    key = key.substring(0, Math.min(8, key.length()));
                    int n = added.length() + pending.size() + 2;
                    String reqId = "req-" + key + "-" + n;
                    pending.put(reqId, new Msg().put("account", acct).put("bid", "bid-" + key + "-" + n)
                            .put("uid", "uid-" + key + "-" + n).put("name", "猫眼" + n).json);
                    reply(message("on_addbdy_req").put("reqid", reqId));
                } catch (Exception e) {
                    // not readable: the device never asks
                }
            }
        }, "cat-eye-scan").start();
    }

    public void equesUpgradeDevice(String uid) {
        if (isOurs(uid)) {
            reply(message("upgrade_result").put("from", uid).put("result", 0)); // already the newest
        }
    }

    public void equesGetDeviceInfo(String uid) {
        if (isOurs(uid)) {
            reply(message("deviceinfo_result").put("from", uid).put("battery_level", 80)
                    .put("storage_total_size", 4096).put("storage_free_size", 4096 - 512 * alarms.length())
                    .put("wifi_config", "dsns-wifi").put("db_light_enable", light)
                    .put("alarm_enable", pirEnable).put("doorbell_ring", ringtone));
        }
    }

    public void equesSetDeviceNick(String uid, String nick) {
        boolean ok = loggedIn && bid != null && nick != null && !nick.trim().isEmpty();
        if (ok) {
            this.nick = nick;
        }
        reply(message("setnick").put("code", ok ? 4000 : 4001));
    }

    public void equesSetDoorbellRingtone(String uid, int ringtone) {
        if (isOurs(uid)) {
            this.ringtone = ringtone;
            reply(message("set_doorbell_ring_result").put("result", 1));
        }
    }

    public void equesRestartDevice(String uid) {
        if (isOurs(uid)) {
            reply(message("restart_device_result").put("result", 1));
        }
    }

    public void equesGetDevicePirInfo(String uid) {
        if (isOurs(uid)) {
            reply(message("alarm_get_result").put("from", uid).put("to", account).put("sense_time", pir[0])
                    .put("sense_sensitivity", pir[1]).put("ringtone", pir[2]).put("volume", pir[3])
                    .put("capture_num", pir[4]).put("format", pir[5]));
        }
    }

    public void equesSetDevicePirInfo(String uid, int time, int sensitive, int ringtone, int share,
                                      int timelapse, int mail) {
        if (isOurs(uid)) {
            pir = new int[]{time, sensitive, ringtone, share, timelapse, mail};
        }
    }

    public void equesSetPirEnable(String bid, int enable) {
        if (isOurs(bid)) { // the app passes the uid here as well
            pirEnable = enable;
            reply(message("alarm_enable_result").put("result", 1));
        }
    }

    public void equesSetDoorbellLight(String bid, int enable) {
        if (isOurs(bid)) { // the app passes the uid here as well
            light = enable;
            reply(message("db_light_enable_result").put("result", 1));
        }
    }

    // The one paired device and what it keeps.
    private String bid, uid, nick;
    private boolean removed;
    private int pirEnable = 1, light = 1, ringtone = 1;
    // time, sensitivity, ringtone, then the last three in the order the app sends them: volume,
    // picture count, format (equesSetDevicePirInfo's share, timelapse, mail).
    private int[] pir = {10, 1, 1, 2, 3, 0};
    private JSONArray alarms = new JSONArray(), rings = new JSONArray();

    private void pairDevice() {
        String key = account.replaceAll("[^A-Za-z0-9]", "");
        key = key.substring(0, Math.min(8, key.length()));
        bid = "bid-" + key;
        uid = "uid-" + key;
        nick = "猫眼";
        long now = System.currentTimeMillis();
        alarms = new JSONArray();
        rings = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            long t = now - i * 1000L; // rung seconds ago, so within today's window
            alarms.put(new Msg().put("aid", "aid-" + i).put("bid", bid).put("type", i == 1 ? 3 : 4).put("time", t)
                    .put("fid", new JSONArray().put("fid-" + i + (i == 1 ? "" : ".zip"))) // type 4: the zip's name
                    .put("pvid", new JSONArray().put("pvid-" + i)).json);
            rings.put(new Msg().put("fid", "ring-" + i).put("bid", bid).put("ringtime", t).json);
        }
    }

    private boolean isOurs(String uid) {
        return loggedIn && uid != null && (uid.equals(this.uid) || uid.equals(this.bid));
    }

    private static JSONArray within(JSONArray all, String bid, long start, long end, int max) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length() && out.length() < max; i++) {
            JSONObject o = all.optJSONObject(i);
            long t = o.has("time") ? o.optLong("time") : o.optLong("ringtime");
            if (o.optString("bid").equals(bid) && t >= start && t <= end) {
                out.put(o);
            }
        }
        return out;
    }

    private static JSONArray without(JSONArray all, String key, String[] ids, boolean everything) {
        java.util.List<String> gone = ids == null ? new java.util.ArrayList<String>() : java.util.Arrays.asList(ids);
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (!everything && !gone.contains(all.optJSONObject(i).optString(key))) {
                out.put(all.optJSONObject(i));
            }
        }
        return out;
    }

    public void equesCloseCall(String sid) {
        calls.remove(sid);
    }

    private int callCount;
    /** Open calls: session id to the device's uid. */
    private final java.util.Map<String, String> calls = new java.util.concurrent.ConcurrentHashMap<>();

    /** Someone presses the paired cat-eye's bell: the cloud tells the app of the call, naming its uid only. */
    public void ring() {
        if (loggedIn && uid != null) {
            reply(message("call").put("state", "open").put("from", uid).put("sid", "ring-" + uid + "-" + (++callCount)));
        }
    }

    /** A new call to device uid: its session id, or null when logged out or uid is blank. */
    public String equesOpenCall(String uid, Surface surface) {
        if (!loggedIn || uid == null || uid.trim().isEmpty()) {
            return null;
        }
        String sid = "sid-" + uid + "-" + (++callCount);
        calls.put(sid, uid);
        return sid;
    }

    /** Saves the picture of open call sid as a JPEG at path; false when no such call or it cannot be written. */
    public boolean equesCallSnapshot(String sid, String path) {
        String device = sid == null ? null : calls.get(sid);
        if (!loggedIn || device == null || path == null) {
            return false;
        }
        Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF000000 | device.hashCode() & 0x7F7F7F | 0x404040);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            return picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public void equesDelAlarmMessage(String bid, String[] aids, int delAll) {
        if (loggedIn && bid != null && bid.equals(this.bid)) {
            alarms = without(alarms, "aid", aids, delAll == 1);
        }
    }

    public void equesDelRingRecord(String bid, String[] fids, int delAll) {
        if (loggedIn && bid != null && bid.equals(this.bid)) {
            rings = without(rings, "fid", fids, delAll == 1);
        }
    }

    public void equesDelDevice(String bid) {
        if (loggedIn && bid != null && bid.equals(this.bid)) {
            this.bid = null;
            this.uid = null;
            removed = true;
            alarms = new JSONArray();
            rings = new JSONArray();
            reply(message("rmbdy_result").put("code", 4000));
        }
    }

    public URL equesGetThumbUrl(String pvid, String bid) {
        return fileUrl("thumb", pvid, bid);
    }

    public URL equesGetAlarmfileUrl(String fid, String bid) {
        return fileUrl("alarm", fid, bid);
    }

    public URL equesGetRingPictureUrl(String fid, String bid) {
        return fileUrl("ring", fid, bid);
    }

    private URL fileUrl(String kind, String id, String bid) {
        if (!loggedIn || id == null || bid == null || !bid.equals(this.bid)) {
            return null;
        }
        try {
            return new URL("http://" + Hosts.http(serverUrl + "/eques/" + kind + "/" + bid + "/" + id
                    + (id.endsWith(".zip") ? "" : ".jpg")));
        } catch (java.net.MalformedURLException e) {
            return null;
        }
    }

    public Bitmap equesCreateQrcode(String ssid, String password, String keyId, String account,
                                    int deviceType, int size) {
        String text = new Msg().put("ssid", ssid == null ? "" : ssid).put("pwd", password == null ? "" : password)
                .put("key", keyId).put("account", account).put("type", deviceType).json.toString();
        BitMatrix matrix;
        try {
            java.util.Map<EncodeHintType, Object> hints = new java.util.HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            return null;
        }
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        scanLater(bitmap);
        return bitmap;
    }

    private static Msg message(String method) {
        return new Msg().put("method", method);
    }

    private void reply(Msg msg) {
        if (listener != null) {
            listener.onMeaasgeResponse(msg.json);
        }
    }

    /** JSONObject builder without checked exceptions. */
    private static final class Msg {
        final JSONObject json = new JSONObject();

        Msg put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }
}
