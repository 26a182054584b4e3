/*
 * Extends RcDevice with a map from key name to KeyCode, which Gson fills from the "rc_command"
 * JSON field. writeToParcel and the Parcel constructor must read and write in exactly the same
 * order. That order is: the parent's data, then the map size and its entries, then the device
 * fields. Changing either side alone would misread every later value.
 */
package com.calvirio.sdk.ir.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class MatchRemoteControl extends RcDevice {

	@Expose
	@SerializedName("rc_command")
	private Map<String, KeyCode> rcCommand;
	
	public Map<String, KeyCode> getRcCommand() {
		return rcCommand;
	}
	public void setRcCommand(Map<String, KeyCode> rcCommand) {
		this.rcCommand = rcCommand;
	}

    @Override
    public String toString() {
        // The output starts with "RemoteControl" and leaves out one and zero.
        return "RemoteControl [rid=" + rid + ", name=" + name + ", tId="
                + tId + ", beRmodel=" + beRmodel + ", rmodel=" + rmodel
                + ", rdesc=" + rdesc + ", orderNo=" + orderNo + ", zip=" + zip
                + ", version=" + version + ", codeset=" + codeset
                + ", rcCommand=" + rcCommand + "]";
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // rcCommand must be non-null here, because its size is read without a check.
        dest.writeInt(this.rcCommand.size());
        for (Map.Entry<String, KeyCode> entry : this.rcCommand.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
        // These fields are written again after the parent's own data, and the constructor reads
        // them back in this same sequence.
        dest.writeString(this.rid);
        dest.writeString(this.name);
        dest.writeInt(this.tId);
        dest.writeString(this.beRmodel);
        dest.writeString(this.rmodel);
        dest.writeString(this.rdesc);
        dest.writeString(this.orderNo);
        dest.writeInt(this.zip);
        dest.writeInt(this.version);
        dest.writeInt(this.codeset);
        dest.writeString(this.one);
        dest.writeString(this.zero);
    }

    public MatchRemoteControl() {
    }

    protected MatchRemoteControl(Parcel in) {
        super(in);
        int rcCommandSize = in.readInt();
        // The map is sized to the entry count read just before, and the loop consumes exactly that
        // many key and value pairs.
        this.rcCommand = new HashMap<String, KeyCode>(rcCommandSize);
        for (int i = 0; i < rcCommandSize; i++) {
            String key = in.readString();
            // KeyCode's class loader lets Android find the class when it rebuilds each value.
            KeyCode value = in.readParcelable(KeyCode.class.getClassLoader());
            this.rcCommand.put(key, value);
        }
        this.rid = in.readString();
        this.name = in.readString();
        this.tId = in.readInt();
        this.beRmodel = in.readString();
        this.rmodel = in.readString();
        this.rdesc = in.readString();
        this.orderNo = in.readString();
        this.zip = in.readInt();
        this.version = in.readInt();
        this.codeset = in.readInt();
        this.one = in.readString();
        this.zero = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild MatchRemoteControl objects
     * from a Parcel.
     */
    public static final Parcelable.Creator<MatchRemoteControl> CREATOR = new Parcelable.Creator<MatchRemoteControl>() {
        @Override
        public MatchRemoteControl createFromParcel(Parcel source) {
            return new MatchRemoteControl(source);
        }

        @Override
        public MatchRemoteControl[] newArray(int size) {
            return new MatchRemoteControl[size];
        }
    };
}
