// Stand-in for the EZVIZ (videogo) EZOpenSDK camera SDK: a device SDK, not rebuilt. The calls keep
// simple state (app key, access token, log and P2P switches); where a camera would answer, the
// answer is "no camera" (players capture nothing, PTZ and quality changes report false).
// Added for EZCameraActivity/EZRealPlayActivity: the account (once a token is set) holds a small
// in-memory camera list (getDeviceList, paged); PTZ and quality changes of an online listed camera
// succeed (the last level is kept), other serials still report false.
package com.videogo.openapi;

import android.app.Application;

import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EZOpenSDK {
    private static EZOpenSDK instance;
    private static boolean showLog;
    private static boolean p2pEnabled;

    private final Application application;
    private final String appKey;
    private String accessToken;
    private final List<EZDeviceInfo> devices = Arrays.asList(
            new EZDeviceInfo("C10000001", "Living room", 1, 1),
            new EZDeviceInfo("C10000002", "Front door", 1, 1),
            new EZDeviceInfo("C10000003", "Garage", 2, 1));
    private final Map<String, Integer> videoLevels = new HashMap<>();

    private EZOpenSDK(Application application, String appKey) {
        this.application = application;
        this.appKey = appKey;
    }

    public static synchronized boolean initLib(Application application, String appKey, String loadLibraryAbsPath) {
        if (instance == null) {
            instance = new EZOpenSDK(application, appKey);
        }
        return true;
    }

    /** Null until initLib has run, as with the real SDK. */
    public static EZOpenSDK getInstance() {
        return instance;
    }

    public static void showSDKLog(boolean show) {
        showLog = show;
    }

    public static void enableP2P(boolean enable) {
        p2pEnabled = enable;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo, isOnline(deviceSerial));
    }

    /** A page of the account's cameras; empty without an access token. */
    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) {
        List<EZDeviceInfo> page = new ArrayList<>();
        if (accessToken == null || accessToken.isEmpty()) {
            return page;
        }
        for (int i = pageIndex * pageSize; i < devices.size() && i < (pageIndex + 1) * pageSize; i++) {
            page.add(devices.get(i));
        }
        return page;
    }

    /** Only an online camera of the list carries out a PTZ command. */
    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) {
        return isOnline(deviceSerial);
    }

    /** Only an online camera of the list changes its video level. */
    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) {
        if (!isOnline(deviceSerial)) {
            return false;
        }
        videoLevels.put(deviceSerial, videoLevel);
        return true;
    }

    private boolean isOnline(String deviceSerial) {
        if (accessToken == null || accessToken.isEmpty()) {
            return false;
        }
        for (EZDeviceInfo d : devices) {
            if (d.getDeviceSerial().equals(deviceSerial)) {
                return d.getStatus() == 1;
            }
        }
        return false;
    }
}
