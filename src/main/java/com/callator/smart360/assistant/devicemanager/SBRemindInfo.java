/*
 * Parcelable reminder event with id, type, execution time, content, and overdue and executed
 * flags. writeToParcel and readFromParcel share one field order, and each boolean is stored as a
 * byte.
 */
package com.callator.smart360.assistant.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

public class SBRemindInfo implements Parcelable {
    public String mEventId;
    public String mEventType;
    public String mExecuteTime;
    public boolean mIsOverDue;
    public String mEventContent;
    public boolean mIsExecute;

    public static final Creator<SBRemindInfo> CREATOR = new Creator<SBRemindInfo>() {
        @Override
        public SBRemindInfo[] newArray(int size) {
            return new SBRemindInfo[size];
        }
        @Override
        public SBRemindInfo createFromParcel(Parcel in) {
            return new SBRemindInfo(in);
        }
    };

    public SBRemindInfo(){
    }
    private SBRemindInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * The two booleans sit at different positions, after mExecuteTime and after mEventContent. The
     * reader has to follow this interleaving exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEventId);
        dest.writeString(mEventType);
        dest.writeString(mExecuteTime);
        dest.writeByte((byte) (mIsOverDue ? 1 : 0));
        dest.writeString(mEventContent);
        dest.writeByte((byte) (mIsExecute ? 1 : 0));
    }
    /**
     * Mirrors the write order. A non-zero byte becomes true.
     */
    private void readFromParcel(Parcel in){
        mEventId = in.readString();
        mEventType = in.readString();
        mExecuteTime = in.readString();
        mIsOverDue = in.readByte() != 0;
        mEventContent = in.readString();
        mIsExecute = in.readByte() != 0;
    }
}
