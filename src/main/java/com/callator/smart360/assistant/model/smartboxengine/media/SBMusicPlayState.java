/*
 * Serializable snapshot of a music player: playback channel, state, mode, volume, the current
 * song's identity, position and sizes, and whether it is collected. String constants name the
 * channel and mode values, and getNextMode steps through the four mode constants in a fixed cycle.
 */
package com.callator.smart360.assistant.model.smartboxengine.media;

import java.io.Serializable;

/**
 * 播放器状态
 *
 */
public class SBMusicPlayState implements Serializable {
	/**
	 * 程序默认
	 */
	public static final String PLAY_PIPE_NORMAL ="";
	/**
	 * 本地音乐
	 */
	public static final String PLAY_PIPE_LOCAL ="Local";
	/**
	 * DLNA投送
	 */
	public static final String PLAY_PIPE_DLNA ="Dlna";
	/**	
	 * AIRPLAY投送
	 */
	public static final String PLAY_PIPE_AIRPLAY = "AirPlay";
	/**	
	 * 远程播放
	 */
	public static final String PLAY_PIPE_REMOTE ="Remote";
	/**	
	 * 蓝牙播放
	 */
	public static final String PLAY_PIPE_BLUETOOTH ="Bluetooth";
	/**	
	 * 音频输入
	 */
	public static final String PLAY_PIPE_AUXIN ="AuxIn";
	
	/**
	 * 单曲循环
	 */
	public static final String PLAY_MODE_SINGLE_LOOP = "singleLoop";
	/**
	 * 顺序播放
	 */
	public static final String PLAY_MODE_SEQUENCE = "sequence";
	/**
	 * 列表循环
	 */
	public static final String PLAY_MODE_LIST_LOOP = "listLoop";
	/**
	 * 随机播放
	 */
	public static final String PLAY_MODE_RANDOM = "random";
	public String mPlayPipe;
	/**
	 * 播放器状态
	 */
	public String mPlayState;
	
	/**
	 * 播放模式
	 */
	public String mPlayMode;
	/**
	 * 当前音量
	 */
	public int mSongVolume = 0;
	
	/**
	 * 乐库 中的歌曲ID
	 */
	public int mSongId ;
	/**
	 * 设备唯一ID
	 */
	public String mUniqueId;
	
	/**
	 * 歌名
	 */
	public String mSongName;
	/**
	 * 歌手
	 */
	public String mArtist;
	/**
	 * 专辑名字
	 */
	public String mAlbum;
	/**
	 * 播放跳转到歌曲的具体位置,毫秒计
	 */
	public int mPostion;
	/**
	 * 设定歌曲总时长
	 */
	public int mDuration;
	/**
	 * 歌曲缓存大小
	 */
	public int mSongCacheSize;
	/**
	 * 记录下载完的歌曲文件大小
	 */
	public int mSongSize;
	public String mCompresstionType;
	/**
	 * 是否收藏
	 */
	public boolean mIsCollect;

	/**
	 * The order of this array sets the cycle used by getNextMode: singleLoop, sequence, listLoop,
	 * random, then back to singleLoop.
	 */
	private static String[] playModes={PLAY_MODE_SINGLE_LOOP,PLAY_MODE_SEQUENCE,PLAY_MODE_LIST_LOOP,PLAY_MODE_RANDOM};

	/**
	 * Finds playMode in playModes, ignoring case, and returns the entry after it, wrapping at the
	 * end. A null or unrecognized mode matches nothing and leaves index at -1, so the method falls
	 * through to random. For example, getNextMode("Sequence") returns listLoop and
	 * getNextMode("pause") returns random.
	 */
	public static String getNextMode(String playMode) {
		try {
			int index=-1;
			for(int i=0;i<playModes.length;i++){//index从0开始，最大为playModes.length-1;
				if(playModes[i].equalsIgnoreCase(playMode)) {
					index=i;
					break;
				}
			}
			if(index!=-1){
				// Wraps from the last entry to the first, so "random" at index 3 gives index 0,
				// "singleLoop".
				if(index==playModes.length-1)
					index=0;
				else
					index++;
				return playModes[index];
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// Reached when nothing matched and after any caught exception.
		return PLAY_MODE_RANDOM;
	}

	@Override
	public String toString() {
		return "SBMusicPlayState [mPlayPipe=" + mPlayPipe + ", mPlayState=" + mPlayState + ", mPlayMode=" + mPlayMode
				+ ", mSongVolume=" + mSongVolume + ", mSongId=" + mSongId + ", mUniqueId=" + mUniqueId + ", mSongName="
				+ mSongName + ", mArtist=" + mArtist + ", mAlbum=" + mAlbum + ", mPostion=" + mPostion + ", mDuration="
				+ mDuration + ", mSongCacheSize=" + mSongCacheSize + ", mSongSize=" + mSongSize + ", mCompresstionType="
				+ mCompresstionType + ", mIsCollect=" + mIsCollect + "]";
	}

}
