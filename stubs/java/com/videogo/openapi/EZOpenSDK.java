// Stand-in for the EZVIZ (videogo) EZOpenSDK camera SDK: a device SDK, not rebuilt. The calls keep
// simple state (app key, access token, log and P2P switches); where a camera would answer, the
// answer is "no camera" (players capture nothing, PTZ and quality changes report false).
package com.videogo.openapi;

import android.app.Application;

public class EZOpenSDK {
    private static EZOpenSDK instance;
    private static boolean showLog;
    private static boolean p2pEnabled;

    private final Application application;
    private final String appKey;
    private String accessToken;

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
        return new EZPlayer(deviceSerial, cameraNo);
    }

    /** No camera answers, so no PTZ command is carried out. */
    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) {
        return false;
    }

    /** No camera answers, so the video level stays unchanged. */
    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) {
        return false;
    }
}
