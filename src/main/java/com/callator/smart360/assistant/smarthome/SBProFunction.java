/*
 * Parcelable description of one appliance function button: its display name, the code to match
 * against, and whether the user taught it. CREATOR rebuilds it through the private Parcel
 * constructor.
 */
package com.callator.smart360.assistant.smarthome;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class:SBProFunction
 * Description：产品电器功能按键
 */

public class SBProFunction implements Parcelable {
	/**功能名字*/
	public String mFunctionName;
	
	/**智能需要匹配的标识码**/
	public String mFunctionCode;
	
	/**判断是否为用户自学习的*/
	public boolean mIsStudy;
	
	public static final Parcelable.Creator<SBProFunction> CREATOR = new Creator<SBProFunction>() {


            @Override
            public SBProFunction[] newArray(int size) {
                    return new SBProFunction[size];
            }


            @Override
            public SBProFunction createFromParcel(Parcel source) {
                    return new SBProFunction(source);
            }
    };
    
    
	public SBProFunction() { }
	
    
    private SBProFunction (Parcel in) {
            readFromParcel (in);
    }
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mFunctionName);
		dest.writeString(mFunctionCode);
		// mIsStudy is written as byte 1 or 0 after the two strings, so readFromParcel must read it
		// last.
		dest.writeByte((byte) (mIsStudy ? 1:0));
	}
	
	private void readFromParcel (Parcel in) {
		mFunctionName = in.readString();
		mFunctionCode = in.readString();
		// Any nonzero byte counts as true.
		mIsStudy = in.readByte() != 0;
	}
	

}
