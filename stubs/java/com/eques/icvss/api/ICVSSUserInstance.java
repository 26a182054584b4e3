// Stand-in for the Eques ICVSS cat-eye (smart peephole) SDK: a plain stand-in, no server and no
// device. Login succeeds for a non-blank account and is reported to the listener as
// {"method":"login","code":4000}; logout and isLogin keep that state. The device list is empty
// ({"method":"bdylist","bdylist":[],"onlines":[]}), alarm and ring queries answer empty lists.
// Commands addressed to a device get no answer (no device is bound); file URLs and QR codes are
// null (no file server, no QR encoder).
// Added for VideoCallActivity: equesOpenCall(uid, surface) opens a call while logged in and returns
// its session id (surface null = voice only); equesCloseCall ends it.
package com.eques.icvss.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URL;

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
        reply(message("login").put("code", ok ? 4000 : 4001));
    }

    public void equesUserLogOut() {
        loggedIn = false;
        account = null;
    }

    public boolean equesIsLogin() {
        return loggedIn;
    }

    public void equesGetDeviceList() {
        if (loggedIn) {
            reply(message("bdylist").put("bdylist", new JSONArray()).put("onlines", new JSONArray()));
        }
    }

    public void equesGetAlarmMessageList(String bid, long startTime, long endTime, int max) {
        if (loggedIn) {
            reply(message("almlist").put("bid", bid).put("alarms", new JSONArray()));
        }
    }

    public void equesGetRingRecordList(String bid, long startTime, long endTime, int max) {
        if (loggedIn) {
            reply(message("ringlist").put("bid", bid).put("rings", new JSONArray()));
        }
    }

    // Commands to a device: no device is bound, so none answers.
    public void equesAckAddResponse(String reqId, int allow) {
    }

    public void equesUpgradeDevice(String uid) {
    }

    public void equesGetDeviceInfo(String uid) {
    }

    public void equesSetDeviceNick(String uid, String nick) {
    }

    public void equesSetDoorbellRingtone(String uid, int ringtone) {
    }

    public void equesRestartDevice(String uid) {
    }

    public void equesGetDevicePirInfo(String uid) {
    }

    public void equesSetDevicePirInfo(String uid, int time, int sensitive, int ringtone, int share,
                                      int timelapse, int mail) {
    }

    public void equesSetPirEnable(String bid, int enable) {
    }

    public void equesSetDoorbellLight(String bid, int enable) {
    }

    public void equesCloseCall(String sid) {
    }

    private int callCount;

    /** A new call to device uid: its session id, or null when logged out or uid is blank. */
    public String equesOpenCall(String uid, Surface surface) {
        if (!loggedIn || uid == null || uid.trim().isEmpty()) {
            return null;
        }
        return "sid-" + uid + "-" + (++callCount);
    }

    public void equesDelAlarmMessage(String bid, String[] aids, int delAll) {
    }

    public void equesDelRingRecord(String bid, String[] fids, int delAll) {
    }

    public void equesDelDevice(String bid) {
    }

    public URL equesGetThumbUrl(String pvid, String bid) {
        return null;
    }

    public URL equesGetAlarmfileUrl(String fid, String bid) {
        return null;
    }

    public URL equesGetRingPictureUrl(String fid, String bid) {
        return null;
    }

    public Bitmap equesCreateQrcode(String ssid, String password, String keyId, String account,
                                    int deviceType, int size) {
        return null;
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
