/*
 * Parcelable pair of a channel name and a channel number, both kept as strings.
 */
package com.callator.smart360.assistant.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class:SBChannel
 * Description：提供给app端的频道信息.
 */

public class SBChannel implements Parcelable {
	/**频道名字*/
	public String mChannelName;
	
	/**频道号码*/
	public String mChannelNum;
	
	
	/**
	 * CREATOR lets Android rebuild an SBChannel, or an array of them, from a Parcel.
	 */
	public static final Creator<SBChannel> CREATOR = new Creator<SBChannel>() {


            @Override
            public SBChannel[] newArray(int size) {
                    return new SBChannel[size];
            }


            @Override
            public SBChannel createFromParcel(Parcel source) {
                    return new SBChannel(source);
            }
    };
    
    
	public SBChannel() { }
	
    
    private SBChannel (Parcel in) {
            readFromParcel (in);
    }
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mChannelName);
		dest.writeString(mChannelNum);
	}
	
	/**
	 * Reads name then number, matching writeToParcel. Because both are strings, a mismatched order
	 * would swap them without any error.
	 */
	private void readFromParcel (Parcel in) {
		mChannelName = in.readString();
		mChannelNum = in.readString();
	}
	

}
