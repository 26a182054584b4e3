/*
 * Parcelable record of an account bound to a device brand: brand id and name, user name, password,
 * a last-registration flag and an optional encryption type. CREATOR and the private Parcel
 * constructor rebuild it from what writeToParcel emits.
 */
package com.callator.smart360.assistant.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class:SBBrandAccountInfo
 * Description：品牌帐号绑定信息类
 */

public class SBBrandAccountInfo implements Parcelable {
	/**品牌ID抽象*/
	public int mBrandId;
	
	/**品牌名字*/
	public String mBrand;
	
	/**绑定用户账号名字*/
	public String mUserName;
	
	/**绑定用户密码*/
	public String mPassword;
	/**是否最近一次注册成功**/
	public boolean mLastRegisterSucc;
	/**可空**/
	public String mEncryptType;
	
	
	public static final Parcelable.Creator<SBBrandAccountInfo> CREATOR = new Creator<SBBrandAccountInfo>() {


            @Override
            public SBBrandAccountInfo[] newArray(int size) {
                    return new SBBrandAccountInfo[size];
            }


            @Override
            public SBBrandAccountInfo createFromParcel(Parcel source) {
                    return new SBBrandAccountInfo(source);
            }
    };
    
    
	public SBBrandAccountInfo() { }
	
    
    private SBBrandAccountInfo (Parcel in) {
            readFromParcel (in);
    }
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes mBrandId, mUserName, mPassword and mEncryptType in that order. readFromParcel reads
	 * the same four in the same order, so the two methods must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mBrandId);
		dest.writeString(mUserName);
		dest.writeString(mPassword);
		dest.writeString(mEncryptType);
	}
	
	/**
	 * mEncryptType may be null; writeString and readString carry a null through as null.
	 */
	private void readFromParcel (Parcel in) {
		mBrandId = in.readInt();
		mUserName = in.readString();
		mPassword = in.readString();
		mEncryptType = in.readString();
	}
	

}
