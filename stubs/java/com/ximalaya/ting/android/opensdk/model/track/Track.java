// Stand-in for the Ximalaya open SDK (audio catalogue): one track (audio).
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.album.Announcer;

/**
 * Only the id, title, announcer, duration and both play URLs can be set here, so intro, cover, the
 * counts and the play sizes stay null or 0, unlike in the real SDK, which fills them from its
 * server data.
 */
public class Track {
    private long dataId;
    private String trackTitle;
    private String trackIntro;
    private String coverUrlSmall;
    private Announcer announcer;
    private int duration;
    private int playCount;
    private int favoriteCount;
    private int commentCount;
    private int downloadCount;
    private String playUrl32;
    private String playUrl64;
    private int playSize32;
    private int playSize64;

    public long getDataId() {
        return dataId;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getTrackIntro() {
        return trackIntro;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public int getDuration() {
        return duration;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public String getPlayUrl32() {
        return playUrl32;
    }

    public String getPlayUrl64() {
        return playUrl64;
    }

    public int getPlaySize32() {
        return playSize32;
    }

    public int getPlaySize64() {
        return playSize64;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public void setAnnouncer(Announcer announcer) {
        this.announcer = announcer;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPlayUrl32(String playUrl32) {
        this.playUrl32 = playUrl32;
    }

    public void setPlayUrl64(String playUrl64) {
        this.playUrl64 = playUrl64;
    }
}
