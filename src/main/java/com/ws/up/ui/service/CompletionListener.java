package com.ws.up.ui.service;

import android.media.MediaPlayer;

/** At the end of a song the next one (by the loop mode) is played. */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicPlayService service;

    CompletionListener(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        service.playNext();
    }
}
