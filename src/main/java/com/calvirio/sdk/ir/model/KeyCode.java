package com.calvirio.sdk.ir.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 按键码: one key of a remote, its name (kn), its source code (src), its short code (the same for
 * schemes that send the same signal) and its place in the test order.
 */
public class KeyCode implements Parcelable {

	@Expose
	@SerializedName("kn")
	private String kn;
	@Expose
	@SerializedName("src")
	private String srcCode;
	@Expose
	@SerializedName("short")
	private String shortCode;
	@Expose
	@SerializedName("order")
	private int order;

	public KeyCode() {
	}

	public String getKn() {
		return kn;
	}

	public String getSrcCode() {
		return srcCode;
	}

	public String getShortCode() {
		return shortCode;
	}

	public int getOrder() {
		return order;
	}

	@Override
	public String toString() {
		return "KeyCode [kn=" + kn + ", srcCode=" + srcCode + ", shortCode=" + shortCode + ", order=" + order + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(kn);
		dest.writeString(srcCode);
		dest.writeString(shortCode);
		dest.writeInt(order);
	}

	protected KeyCode(Parcel in) {
		kn = in.readString();
		srcCode = in.readString();
		shortCode = in.readString();
		order = in.readInt();
	}

	public static final Parcelable.Creator<KeyCode> CREATOR = new Parcelable.Creator<KeyCode>() {
		@Override
		public KeyCode createFromParcel(Parcel source) {
			return new KeyCode(source);
		}

		@Override
		public KeyCode[] newArray(int size) {
			return new KeyCode[size];
		}
	};
}
