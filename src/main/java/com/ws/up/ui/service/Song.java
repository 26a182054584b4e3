package com.ws.up.ui.service;

/** One local song of the playlist. */
public class Song {
    public String path = "";
    public String title = "";
    public String artist = "";
    public String album = "";
    /** true for the song being played (shown with the playing icon). */
    public boolean playing = false;
}
