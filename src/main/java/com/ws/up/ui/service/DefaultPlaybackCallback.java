package com.ws.up.ui.service;

/** The callback used until a screen sets its own: nothing is shown, so every event is ignored. */
class DefaultPlaybackCallback extends MusicPlayService.PlaybackCallback {
    final MusicPlayService service;

    DefaultPlaybackCallback(MusicPlayService service) {
        this.service = service;
    }
}
