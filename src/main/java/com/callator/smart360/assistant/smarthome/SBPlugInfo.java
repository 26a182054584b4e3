/*
 * Parcelable wrapper around a single name string for a plugin option, rebuilt by CREATOR through
 * the private Parcel constructor.
 */
package com.callator.smart360.assistant.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class:SBPlugInfo
 * Description：可选插件信息类
 */

public class SBPlugInfo implements Parcelable {
	/**
	 * 可选名字
	 */
	public String mName;

	public static final Parcelable.Creator<SBPlugInfo> CREATOR = new Creator<SBPlugInfo>() {

		@Override
		public SBPlugInfo[] newArray(int size) {
			return new SBPlugInfo[size];
		}

		@Override
		public SBPlugInfo createFromParcel(Parcel source) {
			return new SBPlugInfo(source);
		}
	};

	public SBPlugInfo() {
	}

	private SBPlugInfo(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The name is the only value written, so readFromParcel reads exactly one string back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
	}

	private void readFromParcel(Parcel in) {
		mName = in.readString();
	}

	/**
	 * Debug text with the name quoted, for example SBPlugInfo{mName='x'}.
	 */
	@Override
	public String toString() {
		return "SBPlugInfo{" +
				"mName='" + mName + '\'' +
				'}';
	}
}
