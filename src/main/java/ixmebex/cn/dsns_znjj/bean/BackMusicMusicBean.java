/*
 * Holds one song parsed from the player's record. All fields are final and set only by the
 * constructor, so a song never changes once made.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * One song of the background-music player, read from its "index::name::length(ms)::singer::"
 * record.
 */
public class BackMusicMusicBean {
    private final int index;
    private final String musicName;
    private final long musicPlayTime;
    private final String musicSinger;

    /**
     * Values are stored exactly as given, with no check for a null name or singer or a negative
     * length.
     */
    public BackMusicMusicBean(int index, String musicName, long musicPlayTime, String musicSinger) {
        this.index = index;
        this.musicName = musicName;
        this.musicPlayTime = musicPlayTime;
        this.musicSinger = musicSinger;
    }

    public int getIndex() {
        return index;
    }

    public String getMusicName() {
        return musicName;
    }

    public long getMusicPlayTime() {
        return musicPlayTime;
    }

    public String getMusicSinger() {
        return musicSinger;
    }
}
