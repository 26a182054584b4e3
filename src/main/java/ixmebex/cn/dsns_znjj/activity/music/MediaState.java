/*
 * Mutable snapshot of playback state: which pipe and mode are in use, whether something is
 * playing, the volume, and the current song's identity, position, duration and sizes. Every field
 * is a String with a plain getter and setter, so parsing and checking are left to callers.
 */
package ixmebex.cn.dsns_znjj.activity.music;

public class MediaState {
	/**
	 * All fields default to null until set, so readers must allow for an unset value.
	 */
	private String playPipe;
	private String playingState;
	private String playMode;
	private String mediaVolume;
	private String songID;
	private String songName;	
	private String artist;	
	private String album;	
	/**
	 * Position and duration are separate text values; any progress ratio has to be computed by the
	 * caller after parsing both.
	 */
	private String songPostion;	
	private String songDuration;	
	/**
	 * Held next to songSize as independent text; nothing here ties the two together.
	 */
	private String songCrashingSize;
	private String songSize;	
	public String getPlayPipe() {
		return playPipe;
	}
	public void setPlayPipe(String playPipe) {
		this.playPipe = playPipe;
	}
	public String getPlayingState() {
		return playingState;
	}
	public void setPlayingState(String playingState) {
		this.playingState = playingState;
	}
	public String getPlayMode() {
		return playMode;
	}
	public void setPlayMode(String playMode) {
		this.playMode = playMode;
	}
	public String getMediaVolume() {
		return mediaVolume;
	}
	public void setMediaVolume(String mediaVolume) {
		this.mediaVolume = mediaVolume;
	}
	public String getSongID() {
		return songID;
	}
	public void setSongID(String songID) {
		this.songID = songID;
	}
	public String getSongName() {
		return songName;
	}
	public void setSongName(String songName) {
		this.songName = songName;
	}
	public String getArtist() {
		return artist;
	}
	public void setArtist(String artist) {
		this.artist = artist;
	}
	public String getAlbum() {
		return album;
	}
	public void setAlbum(String album) {
		this.album = album;
	}
	public String getSongPostion() {
		return songPostion;
	}
	public void setSongPostion(String songPostion) {
		this.songPostion = songPostion;
	}
	public String getSongDuration() {
		return songDuration;
	}
	public void setSongDuration(String songDuration) {
		this.songDuration = songDuration;
	}
	public String getSongCrashingSize() {
		return songCrashingSize;
	}
	public void setSongCrashingSize(String songCrashingSize) {
		this.songCrashingSize = songCrashingSize;
	}
	public String getSongSize() {
		return songSize;
	}
	public void setSongSize(String songSize) {
		this.songSize = songSize;
	}
	
}
