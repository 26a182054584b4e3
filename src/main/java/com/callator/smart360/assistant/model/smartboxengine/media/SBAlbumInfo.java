/*
 * Parcelable holder for an album name and its artist; CREATOR rebuilds it through the private
 * Parcel constructor, which reads both strings back.
 */
package com.callator.smart360.assistant.model.smartboxengine.media;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 已知乐库信息
 */
public class SBAlbumInfo implements Parcelable {

	 /**
	  * 专辑名字
	 */
	public String mAlbum;
    /**
     * 歌手
     */
	public String mArtist;

	public static final Creator<SBAlbumInfo> CREATOR = new Creator<SBAlbumInfo>() {

		@Override
		public SBAlbumInfo createFromParcel(Parcel source) {
			return new SBAlbumInfo(source);
		}

		@Override
		public SBAlbumInfo[] newArray(int size) {
			return new SBAlbumInfo[size];
		}
	}; 
	
	public SBAlbumInfo() {
		
	}
	private SBAlbumInfo(Parcel dest) {
		readFromParcel(dest);
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads album then artist, matching writeToParcel; both are strings, so swapping the order on
	 * either side would swap the values without any error.
	 */
	private void readFromParcel(Parcel dest) {
		mAlbum = dest.readString();
		mArtist = dest.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mAlbum);
		dest.writeString(mArtist);
	}

}
