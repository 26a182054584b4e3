/*
 * Parcelable description of a device model: brand, password need, type code, type name and
 * transport type. SBDevice carries one of these and sorts on its mType value. writeToParcel and
 * readFromParcel must list the fields in the same order.
 */
package com.callator.smart360.assistant.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * Fields not read from a parcel keep their defaults. The strings start empty, except mDevID, which
 * starts null.
 */
public class SBDeviceInfo implements Parcelable {
    public String mId = "";
    //品牌ID
    public int mBrandID;
    //品牌
    public String mBrandName ="";
    //是否需要密码
    public boolean mIsNeedPsw;
    public String mDevID;
    //设备类型例如空调遥控其中1
    public String mDevType = "";
    //设备类型名称 例如空调
    public String mDevName = "";
    //设备类型例如infrared
    public String mType = "";

    public SBDeviceInfo(){
    }
    private SBDeviceInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Creates instances through the private constructor, so every parcelled instance gets all
     * eight fields in write order.
     */
    public static final Creator<SBDeviceInfo> CREATOR = new Creator<SBDeviceInfo>() {
        @Override
        public SBDeviceInfo[] newArray(int size) {
            return new SBDeviceInfo[size];
        }
        @Override
        public SBDeviceInfo createFromParcel(Parcel in) {
            return new SBDeviceInfo(in);
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * The write order here fixes the wire layout. mIsNeedPsw is packed as one byte, and adding a
     * field needs a matching read at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mBrandID);
        dest.writeString(mBrandName);
        dest.writeByte((byte) (mIsNeedPsw ? 1 : 0));
        dest.writeString(mDevID);
        dest.writeString(mDevType);
        dest.writeString(mDevName);
        dest.writeString(mType);
    }
    /**
     * Reads back in exactly the order writeToParcel used. The byte for mIsNeedPsw becomes true for
     * any non-zero value.
     */
    private void readFromParcel(Parcel in){
        mId = in.readString();
        mBrandID = in.readInt();
        mBrandName = in.readString();
        mIsNeedPsw = in.readByte() != 0;
        mDevID = in.readString();
        mDevType = in.readString();
        mDevName = in.readString();
        mType = in.readString();
    }

    Comparator<SBDeviceInfo> comp = new Comparator<SBDeviceInfo>() {

        @Override
        public int compare(SBDeviceInfo o1, SBDeviceInfo o2) {
            return 0;
        }

    };

    @Override
    public String toString() {
        return "SBDeviceInfo{" +
                "mId='" + mId + '\'' +
                ", mBrandID=" + mBrandID +
                ", mBrandName='" + mBrandName + '\'' +
                ", mIsNeedPsw=" + mIsNeedPsw +
                ", mDevID='" + mDevID + '\'' +
                ", mDevType='" + mDevType + '\'' +
                ", mDevName='" + mDevName + '\'' +
                ", mType='" + mType + '\'' +
                ", comp=" + comp +
                '}';
    }
}
