package com.ws.up.ui.service;

/** Stands in when a screen clears its callback (setCallback(null)): events are dropped. */
class SilentPlaybackCallback extends MusicPlayService.PlaybackCallback {
    final MusicPlayService service;

    SilentPlaybackCallback(MusicPlayService service) {
        this.service = service;
    }
}
