/*
 * Keeps the song name, artist and album of the latest search in one lazily created, process-wide
 * instance that the results fragment reads when requesting further pages.
 */
package ixmebex.cn.dsns_znjj.activity.music.search;

import android.content.Intent;

/**搜索关键字实体类
 * 
 *
 */
public class SearchKeyword {

	/** 单例本类 */
	private static SearchKeyword s_SearchKeyword = null;
	/** 关键字 */
	public String mKeyword = "";
	public String mSongName = "";
	public String mArtist = "";
	public String mAlbum = "";
	
	
	public static SearchKeyword getInstance(){
		if(s_SearchKeyword == null){
			synchronized (SearchKeyword.class) {
				s_SearchKeyword = new SearchKeyword();
			}
		}
		return s_SearchKeyword;
	}

	/**私有化构造函数
	 * 
	 */
	private SearchKeyword(){
		
	}
	
	/**
	 * Each field takes the string extra with the same name, and becomes null when that extra is
	 * absent.
	 */
	public void saveKeyword(Intent intent){
		mSongName = intent.getStringExtra("songName");
		mArtist = intent.getStringExtra("artist");
		mAlbum = intent.getStringExtra("album");
	}
}
