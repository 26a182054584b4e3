/*
 * A serializable bean for one track; its class is the element type that
 * MusicResourceDao.getMusicResourceAudio asks the server for. Each field is set only through its
 * setter, and no setter checks or converts the value.
 */
package ixmebex.cn.dsns_znjj.activity.music.third;

import java.io.Serializable;

/** A track of a third-party audio catalogue: its album, counts and the URL the box plays; totalCount is the size of the whole list it came in. */
public class ThirdMusicAudio implements Serializable {
    /**
     * A fixed version id keeps serialized tracks readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * When a reply lacks a field, the String fields stay null and the int fields stay 0.
     */
    private String id;
    private String name;
    /**
     * albumId holds the id of the album the track was requested under, and albumName repeats that
     * album's name, so a track row needs no album object.
     */
    private String albumId;
    private String albumName;
    private String categoryId;
    private String intro;
    private String picUrl;
    private String artist;
    /**
     * duration is stored exactly as the server sends it; no unit conversion happens here.
     */
    private int duration;
    private int playCount;
    private int favoriteCount;
    private int commentCount;
    private int downloadCount;
    private String playUrl;
    /**
     * As an int, fileSize holds values up to 2147483647.
     */
    private int fileSize;
    /**
     * Every track of one reply can carry the same total, which shows how far paged loading has
     * got.
     */
    private int totalCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    /**
     * playUrl is returned as stored, with no check that it is present.
     */
    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
