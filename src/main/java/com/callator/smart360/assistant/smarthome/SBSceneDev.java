/*
 * Parcelable link between a scene and one device: the device info, whether the scene executes for
 * it, an action string and a room id.
 */
package com.callator.smart360.assistant.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;

/**
 * Class:SBSceneDev
 * Description：场景下的设备
 */

public class SBSceneDev implements Parcelable {
	public SBDeviceInfo mDevInfo;
	public boolean mSceneExecute;
	public String mAction;
	public String mRoomID;
	
	public static final Parcelable.Creator<SBSceneDev> CREATOR = new Creator<SBSceneDev>() {


            @Override
            public SBSceneDev[] newArray(int size) {
                    return new SBSceneDev[size];
            }


            @Override
            public SBSceneDev createFromParcel(Parcel source) {
                    return new SBSceneDev(source);
            }
    };
    

	public SBSceneDev() { }

	private SBSceneDev(Parcel in) {
            readFromParcel (in);
    }
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable records the nested SBDeviceInfo's class name before its data. The
		// execute flag follows as byte 1 or 0.
		dest.writeParcelable(mDevInfo, flags);
		dest.writeByte((byte) (mSceneExecute ? 1:0));
	}
	
	private void readFromParcel (Parcel in) {
		// The SBDeviceInfo class loader lets the nested class be found during unmarshalling. A
		// null mDevInfo reads back as null.
		mDevInfo = in.readParcelable(SBDeviceInfo.class.getClassLoader());
		mSceneExecute = in.readByte() !=0;
	}

}
