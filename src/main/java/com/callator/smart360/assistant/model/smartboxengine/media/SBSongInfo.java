/*
 * Parcelable record for one music-library song: identifiers, source, tags, audio format details,
 * suggested volume, collection status and timestamps. writeToParcel and the private Parcel
 * constructor, reached through CREATOR, move all twenty fields as one fixed sequence of strings,
 * ints, a byte and longs.
 */
package com.callator.smart360.assistant.model.smartboxengine.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 乐库歌曲对象
 */
public class SBSongInfo implements Parcelable {
	/**
	 * 歌曲唯一标识ID
	 */
	public String mUniqueId;
	/**
	 * 乐库引擎数据库的ID的标识
	 */
	public int mSongId;
	/**
	 * 音乐源类型
	 */
	public String mSourceType;
	/**
	 * 音乐源地址
	 */
	public String mSourceAddr;
	/**
	 *  歌曲名称
	 */
	public String mSongName;
	/**
	 *  歌手名字
	 */
	public String mArtist;
	/**
	 * 歌曲格式
	 */
	public String mFormat;
	/**
	 *  歌曲时间， 单位毫秒
	 */
	public int mDuration;
	/**
	 * 歌曲大小
	 */
	public int mStreamSize;
	/**
	 * 比特率工作模式
	 */
	public String mBitRateMode;
	/**
	 * 比特率
	 */
	public int mBitRate;
	/**
	 * 声道数
	 */
	public String mChannels;
	/**
	 * 采样率
	 */
	public int mSamplingRate;
	/**
	 * 压缩方式
	 */
	public String mCompressionMode;
	/**
	 * 歌曲适合的音量
	 */
	public int mSutableVolume;
	/**
	 * 是否已经被收藏
	 */
	public boolean mIsCollected = false;
	/**歌曲所在的收藏列表名 */
	public String mCollectionListName;
	/**
	 * 收藏的时间
	 */
	public long mCollectedTime;
	/**
	 * 取消收藏的时间
	 */
	public long mCancleCollectedTime;
	/**
	 * 上次播放的时间
	 */
	public long mLastPlayTime;
	
	
	/**
	 * Android uses CREATOR to unmarshal. createFromParcel delegates to the private constructor,
	 * and newArray supplies a typed array of the requested size.
	 */
	public static final Creator<SBSongInfo> CREATOR = new Creator<SBSongInfo>() {

		@Override
		public SBSongInfo createFromParcel(Parcel in) {
			return new SBSongInfo(in);
		}

		@Override
		public SBSongInfo[] newArray(int size) {
			return new SBSongInfo[size];
		}
	};
	
	public SBSongInfo() {
		
	}
	
	/**
	 * Reached only through CREATOR. Field initializers such as mIsCollected = false run first and
	 * are then overwritten from the parcel.
	 */
	private SBSongInfo(Parcel in) {
		readFromParcel(in);
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here is the wire format, and readFromParcel must match it field for field
	 * and type for type. Adding a field means inserting the same write and read at the same
	 * position in both methods, or every later value is read from the wrong offset.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mUniqueId);
		dest.writeInt(mSongId);
		dest.writeString(mSourceType);
		dest.writeString(mSourceAddr);
		dest.writeString(mSongName);
		dest.writeString(mArtist);
		dest.writeString(mFormat);
		dest.writeInt(mDuration);
		dest.writeInt(mStreamSize);
		dest.writeString(mBitRateMode);
		dest.writeInt(mBitRate);
		dest.writeString(mChannels);
		dest.writeInt(mSamplingRate);
		dest.writeString(mCompressionMode);
		dest.writeInt(mSutableVolume);
		// The flag travels as byte 1 or 0, so it costs one byte rather than a full int.
		dest.writeByte((byte) (mIsCollected ? 1:0));
		dest.writeString(mCollectionListName);
		dest.writeLong(mCollectedTime);
		dest.writeLong(mCancleCollectedTime);
		dest.writeLong(mLastPlayTime);
		
	}
	
	/**
	 * Mirrors writeToParcel exactly. Any nonzero byte for mIsCollected reads back as true.
	 */
	private void readFromParcel(Parcel in) {
		mUniqueId = in.readString();
		mSongId = in.readInt();
		mSourceType = in.readString();
		mSourceAddr = in.readString();
		mSongName = in.readString();
		mArtist = in.readString();
		mFormat = in.readString();
		mDuration = in.readInt();
		mStreamSize = in.readInt();
		mBitRateMode = in.readString();
		mBitRate = in.readInt();
		mChannels = in.readString();
		mSamplingRate = in.readInt();
		mCompressionMode = in.readString();
		mSutableVolume = in.readInt();
		mIsCollected = in.readByte() !=0;
		mCollectionListName = in.readString();
		mCollectedTime = in.readLong();
		mCancleCollectedTime = in.readLong();
		mLastPlayTime = in.readLong();
	}

	@Override
	public String toString() {
		return "SBSongInfo [mUniqueId=" + mUniqueId + ", mSongId=" + mSongId + ", mSourceType=" + mSourceType
				+ ", mSourceAddr=" + mSourceAddr + ", mSongName=" + mSongName + ", mArtist=" + mArtist + ", mFormat="
				+ mFormat + ", mDuration=" + mDuration + ", mStreamSize=" + mStreamSize + ", mBitRateMode="
				+ mBitRateMode + ", mBitRate=" + mBitRate + ", mChannels=" + mChannels + ", mSamplingRate="
				+ mSamplingRate + ", mCompressionMode=" + mCompressionMode + ", mSutableVolume=" + mSutableVolume
				+ ", mIsCollected=" + mIsCollected + ", mCollectionListName=" + mCollectionListName
				+ ", mCollectedTime=" + mCollectedTime + ", mCancleCollectedTime=" + mCancleCollectedTime
				+ ", mLastPlayTime=" + mLastPlayTime + "]";
	}

}
