/*
 * Sorts songs by title and then by artist, both ignoring case.
 */
package com.ws.up.ui.service;

import java.util.Comparator;

/** Playlist order: by title, then artist, ignoring case. */
class SongOrderComparator implements Comparator<Object> {
    final MusicPlayService service;

    SongOrderComparator(MusicPlayService service) {
        this.service = service;
    }

    /**
     * Treats a null field as empty, so songs with no title sort before those with one.
     */
    private static String s(String v) {
        return v == null ? "" : v;
    }

    @Override
    public int compare(Object a, Object b) {
        Song x = (Song) a, y = (Song) b;
        int c = s(x.title).compareToIgnoreCase(s(y.title));
        // Artist breaks ties only when the titles match apart from case.
        return c != 0 ? c : s(x.artist).compareToIgnoreCase(s(y.artist));
    }
}
