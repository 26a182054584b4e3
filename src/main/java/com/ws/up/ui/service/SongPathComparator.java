package com.ws.up.ui.service;

import java.util.Comparator;

/** By file path, so that the same file scanned twice ends up side by side. */
class SongPathComparator implements Comparator<Object> {
    final MusicPlayService service;

    SongPathComparator(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public int compare(Object a, Object b) {
        return ((Song) a).path.compareTo(((Song) b).path);
    }
}
