package com.calvirio.sdk.ir.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * A remote's full key table (c=d).
 */
public class RemoteControl extends RcDevice {

	@Expose
	@SerializedName("rc_command")
	private HashMap<String, KeyCode> rcCommand;

	public HashMap<String, KeyCode> getRcCommand() {
		return rcCommand;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(rcCommand == null ? 0 : rcCommand.size());
		if (rcCommand != null) {
			for (java.util.Map.Entry<String, KeyCode> entry : rcCommand.entrySet()) {
				dest.writeString(entry.getKey());
				dest.writeParcelable(entry.getValue(), flags);
			}
		}
	}
}
