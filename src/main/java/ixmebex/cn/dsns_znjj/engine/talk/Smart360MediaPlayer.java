/*
 * MediaPlayer that notifies one registered listener after each stop() call, so callers can react
 * to playback being stopped.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.media.MediaPlayer;

public class Smart360MediaPlayer extends MediaPlayer {

    private OnStopListener onStopListener;

    public interface OnStopListener{
        void onStop();
    }

    @Override
    public void stop() {
        // The listener runs only after the platform stop returns.
        super.stop();
        if(onStopListener != null){
            onStopListener.onStop();
        }
    }

    public void setOnStopListener(OnStopListener onStopListener) {
        this.onStopListener = onStopListener;
    }
}
