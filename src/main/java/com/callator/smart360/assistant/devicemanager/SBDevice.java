/*
 * Parcelable device record that wraps an SBDeviceInfo together with room, alias, state, image and
 * the plug and key-channel lists, so it can be passed between Android components. writeToParcel
 * and readFromParcel must keep one shared field order. compareTo ranks devices by the mType of
 * their SBDeviceInfo.
 */
package com.callator.smart360.assistant.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.callator.smart360.assistant.smarthome.SBChannel;
import com.callator.smart360.assistant.smarthome.SBPlugInfo;

import java.util.ArrayList;

public class SBDevice implements Parcelable,Comparable<SBDevice> {

    public SBDeviceInfo mDevInfo;
    /**
     * Rebuilds instances through the private Parcel constructor, which reads the fields in the
     * order writeToParcel wrote them.
     */
    public static final Creator<SBDevice> CREATOR = new Creator<SBDevice>() {
        @Override
        public SBDevice createFromParcel(Parcel in) {
            return new SBDevice(in);
        }
        @Override
        public SBDevice[] newArray(int size) {
            return new SBDevice[size];
        }
    };

    public SBDevice(){}
    private SBDevice(Parcel in) {
        readFromParcel(in);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Must match readFromParcel field for field. mDevImg is written last even though it is
     * declared between other fields, and the boolean travels as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mDevInfo,flags);
        dest.writeString(mRoomID);
        dest.writeString(mDevAlias);
        dest.writeString(mStatus);
        dest.writeByte((byte) (mIsEnable ? 1 : 0));
        dest.writeString(mProId);
        dest.writeList(mBelongs);
        dest.writeList(mChannels);
        dest.writeInt(mDevImg);
    }

    /**
     * The class loaders let the nested SBDeviceInfo and the SBPlugInfo and SBChannel list elements
     * be unparcelled. Reordering any read shifts every later field.
     */
    private void readFromParcel(Parcel in){
        mDevInfo = in.readParcelable(SBDeviceInfo.class.getClassLoader());
        mRoomID = in.readString();
        mDevAlias = in.readString();
        mStatus = in.readString();
        mIsEnable = in.readByte() != 0;
        mProId = in.readString();
        mBelongs = in.readArrayList(SBPlugInfo.class.getClassLoader());
        mChannels = in.readArrayList(SBChannel.class.getClassLoader());
        mDevImg = in.readInt();
    }
    //房间ID
    public String mRoomID;
    //设备别名
    public String mDevAlias;
    //设备印象
    public int mDevImg;
    //状态
    public String mStatus;
    //是否可用
    public boolean mIsEnable;
    public String mProId ;
    //插座信息
    public ArrayList<SBPlugInfo> mBelongs;
    //克隆设备按键信息
    public ArrayList<SBChannel> mChannels;

    /**
     * Sorts by descending rank, so a higher rank comes first. For example, with this as "redstar"
     * (rank 1) and s as "infrared" (rank 0), the check 0 < 1 gives -1, and this sorts ahead of s.
     */
    @Override
    public int compareTo(SBDevice s) {
        return getSortIndex(s) > getSortIndex(this) ? 1
                :  getSortIndex(s) < getSortIndex(this) ? -1 : 0;
    }

    /**
     * "redstar" ranks 1, the five listed transport types rank 0, and any other value, including
     * null or empty, ranks -1. The device's mDevInfo must be non-null.
     */
    private int getSortIndex(SBDevice device) {
        String type = device.mDevInfo.mType;
        if ("redstar".equals(type))
            return 1;
        else if ("infrared".equals(type) || "wifi".equals(type) ||
                "proInfrared".equals(type) ||
                "rf".equals(type) || "pro".equals(type))
            return 0;
        else
            return -1;
    }

    @Override
    public String toString() {
        return "SBDevice{" +
                "mDevInfo=" + mDevInfo +
                ", mRoomID='" + mRoomID + '\'' +
                ", mDevAlias='" + mDevAlias + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mIsEnable=" + mIsEnable +
                ", mProId='" + mProId + '\'' +
                ", mBelongs=" + mBelongs +
                ", mChannels=" + mChannels +
                ", mDevImg=" + mDevImg +
                '}';
    }
}
