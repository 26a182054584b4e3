/*
 * Parcelable scene definition: id, type, name, time window, execution days, flags for execution,
 * sensor triggering and Wi-Fi checking, a bound SSID, and the list of SBSceneDev entries. Through
 * nesting, a scene parcel carries each device link and, inside each link, its SBDeviceInfo.
 */
package com.callator.smart360.assistant.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Class:SBSceneInfo
 * Description：场景信息
 */

public class SBSceneInfo implements Parcelable {
	/**场景ID*/
	public String mSceneId;
	
	/**场景类型*/
	public String mSceneType;
	
	/**场景名字*/
	public String mSceneName;
	
	/** 开始时间 */
	public String mStartTime;
	
	/** 结束时间 */
	public String mEndTime;
	
	/**场景执行星期 */
	public String mExecuteDays;
	
	/**是否执行该场景*/
	public boolean mExecute;
	/**是否需要人体感应器触发感应场下，当前有人才触发设备命令**/
	public boolean mDetectionSensor;
	public boolean mCheckWifi;
	public String mBindSSID;
	/**场景下包含的设备集合*/
	public ArrayList<SBSceneDev> mDeviceList;
	
	
	public static final Parcelable.Creator<SBSceneInfo> CREATOR = new Creator<SBSceneInfo>() {


            @Override
            public SBSceneInfo[] newArray(int size) {
                    return new SBSceneInfo[size];
            }


            @Override
            public SBSceneInfo createFromParcel(Parcel source) {
                    return new SBSceneInfo(source);
            }
    };
    
    
	public SBSceneInfo() { }


	private SBSceneInfo(Parcel in) {
            readFromParcel (in);
    }
	
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mSceneId);
		dest.writeString(mSceneType);
		dest.writeString(mSceneName);
		dest.writeString(mStartTime);
		dest.writeString(mEndTime);
		dest.writeString(mExecuteDays);
		dest.writeByte((byte) (mExecute ? 1:0));
		dest.writeByte((byte) (mDetectionSensor ? 1:0));
		// writeList records the list size and then each SBSceneDev with its class, so
		// readFromParcel must read the list last. A null list is written as a marker and comes
		// back as null.
		dest.writeList(mDeviceList);
	}
	
	private void readFromParcel (Parcel in) {
		mSceneId = in.readString();
		mSceneType = in.readString();
		mSceneName = in.readString();
		mStartTime = in.readString();
		mEndTime = in.readString();
		mExecuteDays = in.readString();
		// Both flags are bytes, read in the order they were written: mExecute first, then
		// mDetectionSensor.
		mExecute = in.readByte() !=0;
		mDetectionSensor = in.readByte() !=0;
		// 列表元素为 SBSceneDev，需用其类加载器反序列化
		mDeviceList = in.readArrayList(SBSceneDev.class.getClassLoader());
	}
	
}
