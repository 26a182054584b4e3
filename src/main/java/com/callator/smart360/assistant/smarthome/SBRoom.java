/*
 * Parcelable room record with an id, name, connection type, alias, binding id and, for virtual
 * infrared rooms, a protocol id and infrared port count. It can be built empty, from all seven
 * values through the full constructor, or from a Parcel; toString lists all seven for debugging.
 */
package com.callator.smart360.assistant.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class:SBRoom
 * Description：设备房间类
 */

public class SBRoom implements Parcelable {
	/**房间ID*/
	public String mRoomId;
	/**房间名字**/
	public String mRoomName;
	
	/**
	 * wifi、infrared、zigbee
	 */
	public String mType;
	/**
	 * 房间别名,只用于红外业虚拟房间
	 */
	public String mRoomAlias;
	
	/**
	 * 绑定到地鼠端的id
	 */
	public String mRedstarId;
	/**
	 * 红外协议ID  辅助字段,只用于虚拟红外房间.创建红外房间必要字段.
	 */
	public String mProId;
	/**
	 * 红外口数量 <br>辅助字段,只用于虚拟红外房间.创建红外房间必要字段.为用户想要使用几个红外口.
	 */
	public int mInfraredNum = 0;
	
	
	public static final Parcelable.Creator<SBRoom> CREATOR = new Creator<SBRoom>() {


            @Override
            public SBRoom[] newArray(int size) {
                    return new SBRoom[size];
            }


            @Override
            public SBRoom createFromParcel(Parcel source) {
                    return new SBRoom(source);
            }
    };
    
    
	public SBRoom() { }
	
    
    /**
     * Public, so callers can rebuild a room from a Parcel directly as well as through CREATOR.
     */
    public SBRoom (Parcel in) {
            readFromParcel (in);
    }
    
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes five strings, then the port count as an int. readFromParcel reads the same sequence,
	 * so the two methods must be edited together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mRoomId);
		dest.writeString(mRoomName);
		dest.writeString(mType);
		dest.writeString(mRoomAlias);
		dest.writeString(mRedstarId);
		dest.writeInt(mInfraredNum);
	}
	
	private void readFromParcel (Parcel in) {
		mRoomId = in.readString();
		mRoomName = in.readString();
		mType = in.readString();
		mRoomAlias = in.readString();
		mRedstarId = in.readString();
		mInfraredNum = in.readInt();
	}

	/**
	 * Assigns every field, including mProId and mInfraredNum, which the field docs mark as
	 * required when creating an infrared room.
	 */
	public SBRoom(String mRoomId, String mRoomName, String mType, String mRoomAlias, String mRedstarId, String mProId, int mInfraredNum) {
		this.mRoomId = mRoomId;
		this.mRoomName = mRoomName;
		this.mType = mType;
		this.mRoomAlias = mRoomAlias;
		this.mRedstarId = mRedstarId;
		this.mProId = mProId;
		this.mInfraredNum = mInfraredNum;
	}

	@Override
	public String toString() {
		return "SBRoom{" +
				"mRoomId='" + mRoomId + '\'' +
				", mRoomName='" + mRoomName + '\'' +
				", mType='" + mType + '\'' +
				", mRoomAlias='" + mRoomAlias + '\'' +
				", mRedstarId='" + mRedstarId + '\'' +
				", mProId='" + mProId + '\'' +
				", mInfraredNum=" + mInfraredNum +
				'}';
	}
}
