// Stand-in for the EZVIZ (videogo) EZOpenSDK camera SDK: live-view player of one camera. No camera
// streams here, so there is never a frame to capture.
package com.videogo.openapi;

import android.graphics.Bitmap;

public class EZPlayer {
    private final String deviceSerial;
    private final int cameraNo;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    /** Null: no camera, no picture. */
    public Bitmap capturePicture() {
        return null;
    }
}
