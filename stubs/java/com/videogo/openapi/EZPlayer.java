// Stand-in for the EZVIZ (videogo) EZOpenSDK camera SDK: live-view player of one camera.
// Added for EZRealPlayActivity: setSurfaceHold, startRealPlay/stopRealPlay (only an online camera
// of the account plays), startVoiceTalk/stopVoiceTalk, release. While playing, capturePicture
// returns the current frame (a plain picture with the serial and the time); otherwise null.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

public class EZPlayer {
    private final String deviceSerial;
    private final int cameraNo;
    private final boolean online;
    private SurfaceHolder holder;
    private boolean playing;
    private boolean talking;

    EZPlayer(String deviceSerial, int cameraNo, boolean online) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
        this.online = online;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        this.holder = holder;
    }

    /** True when the stream starts (an online camera). */
    public boolean startRealPlay() {
        playing = online;
        return playing;
    }

    public boolean stopRealPlay() {
        playing = false;
        talking = false;
        return true;
    }

    public boolean startVoiceTalk() {
        talking = playing;
        return talking;
    }

    public boolean stopVoiceTalk() {
        talking = false;
        return true;
    }

    public void release() {
        stopRealPlay();
        holder = null;
    }

    /** The current frame while playing, else null. */
    public Bitmap capturePicture() {
        if (!playing) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(18);
        canvas.drawText(deviceSerial + " #" + cameraNo + " " + new java.util.Date(), 10, 90, paint);
        return frame;
    }
}
