/*
 * A plain serializable bean whose class MusicResourceDao passes as the element type of its album
 * request. Each field has one getter and one setter, and none of them checks or converts the
 * value.
 */
package ixmebex.cn.dsns_znjj.activity.music.third;

import java.io.Serializable;

/** An album of a third-party audio catalogue with its counts; totalCount is the size of the whole list it came in. */
public class ThirdMusicAlbum implements Serializable {
    /**
     * A fixed version id keeps serialized albums readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * When a reply lacks a field, the String fields stay null and the int counts stay 0.
     */
    private String id;
    private String name;
    private String categoryId;
    private String artist;
    private String desc;
    private String picUrl;
    /**
     * Every album in one reply can carry the same total, which shows how far paged loading has got
     * through the whole list.
     */
    private int totalCount;
    private int playCount;
    private int includeAudioCount;
    private int favoriteCount;

    /**
     * The id is the value getMusicResourceAudio takes as albumId.
     */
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

    /**
     * The same categoryId that getMusicResourceAlbum sends as categoryId.
     */
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The picture address is passed through as sent, with no checks.
     */
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /**
     * Counts are plain ints; negative or missing values are not caught here.
     */
    public int getIncludeAudioCount() {
        return includeAudioCount;
    }

    public void setIncludeAudioCount(int includeAudioCount) {
        this.includeAudioCount = includeAudioCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }
}
