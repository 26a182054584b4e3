package ixmebex.cn.dsns_znjj.engine.cameraengine;

import android.media.MediaActionSound;

/**
 * Plays the camera screens' short sounds (the shutter of a snapshot, the start of a recording)
 * through the system's media action sounds.
 */
public class AudioPlayUtil {
    public static final int CAPTURE_SOUND = MediaActionSound.SHUTTER_CLICK;
    public static final int RECORD_SOUND = MediaActionSound.START_VIDEO_RECORDING;

    private MediaActionSound sound;

    public synchronized void playAudioFile(int type) {
        if (sound == null) {
            sound = new MediaActionSound();
        }
        sound.play(type);
    }

    public synchronized void release() {
        if (sound != null) {
            sound.release();
            sound = null;
        }
    }
}
