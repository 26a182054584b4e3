package ixmebex.cn.dsns_znjj.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cat-eye SDK message "call" with state "open": a visitor rang. from is the device's uid (used to
 * answer), sid the call session. Handed to DoorbellActivity as a Parcelable extra.
 */
public class DoorbellBean implements Parcelable {
    private String from;
    private String sid;

    protected DoorbellBean(Parcel in) {
        from = in.readString();
        sid = in.readString();
    }

    public String getFrom() {
        return from;
    }

    public String getSid() {
        return sid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeString(sid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoorbellBean> CREATOR = new Creator<DoorbellBean>() {
        @Override
        public DoorbellBean createFromParcel(Parcel in) {
            return new DoorbellBean(in);
        }

        @Override
        public DoorbellBean[] newArray(int size) {
            return new DoorbellBean[size];
        }
    };
}
