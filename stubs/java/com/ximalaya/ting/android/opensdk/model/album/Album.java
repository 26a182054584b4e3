// Stand-in for the Ximalaya open SDK (audio catalogue): one album.
package com.ximalaya.ting.android.opensdk.model.album;

public class Album {
    private long id;
    private String albumTitle;
    private String albumIntro;
    /**
     * Cover URL, play count and favorite count have no setters here, so they stay null and 0; the
     * SDK's Album fills them from the server's answer.
     */
    private String coverUrlLarge;
    private long playCount;
    private long includeTrackCount;
    private long favoriteCount;
    private Announcer announcer;

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setAlbumIntro(String albumIntro) {
        this.albumIntro = albumIntro;
    }

    public void setIncludeTrackCount(long includeTrackCount) {
        this.includeTrackCount = includeTrackCount;
    }

    public void setAnnouncer(Announcer announcer) {
        this.announcer = announcer;
    }
}
