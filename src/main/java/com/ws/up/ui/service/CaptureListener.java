package com.ws.up.ui.service;

import android.media.audiofx.Visualizer;

/**
 * Visualizer data of the playing song: the last waveform (as -1..1 floats) and each FFT (as
 * magnitudes of its complex pairs) go to the service's spectrum listener.
 */
class CaptureListener implements Visualizer.OnDataCaptureListener {
    final MusicPlayService service;
    private float[] waveForm = new float[0];

    CaptureListener(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        float[] w = new float[waveform.length];
        for (int i = 0; i < w.length; i++)
            w[i] = ((waveform[i] & 0xff) - 128) / 128f;
        waveForm = w;
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        int[] mags = new int[fft.length / 2];
        for (int i = 0; i < mags.length; i++)
            mags[i] = (int) Math.hypot(fft[2 * i], fft[2 * i + 1]);
        if (service.spectrumListener != null && mags.length > 0)
            service.spectrumListener.onCapture(waveForm, mags);
    }
}
