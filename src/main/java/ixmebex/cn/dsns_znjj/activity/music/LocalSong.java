/*
 * Mutable holder for one song's metadata, with a getter and setter per field and no logic of its
 * own. Every field is a String, including counts, sizes and times, so any parsing, formatting or
 * validation is left to the code that fills or reads it.
 */
package ixmebex.cn.dsns_znjj.activity.music;

public class LocalSong {
	/**
	 * Fields start as null and stay null until their setter is called; no constructor sets them.
	 */
	private String songID;
	private String artist;
	private String songName;
	private String songPath;
	private String albumName;
	/**
	 * Duration and size are kept as text in whatever format the caller supplies; nothing here
	 * converts or checks them.
	 */
	private String songDuration;
	private String songSize;
	private String songThumbnails;
	private String songlyric;
	private String songCompresstionType;
	private String songType;
	private String songEmotionType;
	/**
	 * Play count and last play time are also text, so incrementing the count means parsing and
	 * storing a new String.
	 */
	private String songPlayTimes;
	private String songLastPlayTime;
	private String songFileCreatTime;
	/**
	 * Both source fields are free-form text; no set of allowed values is enforced here.
	 */
	private String songSource;
	private String songSourceFromPlatform;
	/**
	 * Accessors only copy the reference in and out, so a setter accepts null or empty values
	 * unchanged.
	 */
	public String getSongID() {
		return songID;
	}
	public void setSongID(String songID) {
		this.songID = songID;
	}
	public String getArtist() {
		return artist;
	}
	public void setArtist(String artist) {
		this.artist = artist;
	}
	public String getSongName() {
		return songName;
	}
	public void setSongName(String songName) {
		this.songName = songName;
	}
	public String getSongPath() {
		return songPath;
	}
	public void setSongPath(String songPath) {
		this.songPath = songPath;
	}
	public String getAlbumName() {
		return albumName;
	}
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
	public String getSongDuration() {
		return songDuration;
	}
	public void setSongDuration(String songDuration) {
		this.songDuration = songDuration;
	}
	public String getSongSize() {
		return songSize;
	}
	public void setSongSize(String songSize) {
		this.songSize = songSize;
	}
	public String getSongThumbnails() {
		return songThumbnails;
	}
	public void setSongThumbnails(String songThumbnails) {
		this.songThumbnails = songThumbnails;
	}
	public String getSonglyric() {
		return songlyric;
	}
	public void setSonglyric(String songlyric) {
		this.songlyric = songlyric;
	}
	public String getSongCompresstionType() {
		return songCompresstionType;
	}
	public void setSongCompresstionType(String songCompresstionType) {
		this.songCompresstionType = songCompresstionType;
	}
	public String getSongType() {
		return songType;
	}
	public void setSongType(String songType) {
		this.songType = songType;
	}
	public String getSongEmotionType() {
		return songEmotionType;
	}
	public void setSongEmotionType(String songEmotionType) {
		this.songEmotionType = songEmotionType;
	}
	public String getSongPlayTimes() {
		return songPlayTimes;
	}
	public void setSongPlayTimes(String songPlayTimes) {
		this.songPlayTimes = songPlayTimes;
	}
	public String getSongLastPlayTime() {
		return songLastPlayTime;
	}
	public void setSongLastPlayTime(String songLastPlayTime) {
		this.songLastPlayTime = songLastPlayTime;
	}
	public String getSongFileCreatTime() {
		return songFileCreatTime;
	}
	public void setSongFileCreatTime(String songFileCreatTime) {
		this.songFileCreatTime = songFileCreatTime;
	}
	public String getSongSource() {
		return songSource;
	}
	public void setSongSource(String songSource) {
		this.songSource = songSource;
	}
	public String getSongSourceFromPlatform() {
		return songSourceFromPlatform;
	}
	public void setSongSourceFromPlatform(String songSourceFromPlatform) {
		this.songSourceFromPlatform = songSourceFromPlatform;
	}
}
