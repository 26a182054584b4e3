package com.ws.up.ui.config;

import android.media.MediaPlayer;

/** Frees the player of a sound once it has played. */
final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaPlayer player;

    SoundCompletionListener(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.release();
    }
}
