/*
 * Adds the key table, keyed by key name, to the remote fields and carries it through a parcel
 * after the base fields.
 */
package com.calvirio.sdk.ir.model;

import android.os.Parcel;
import android.os.Parcelable;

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
		// The count goes first so the reader knows how many name/KeyCode pairs follow; a null
		// table writes 0.
		dest.writeInt(rcCommand == null ? 0 : rcCommand.size());
		if (rcCommand != null) {
			for (java.util.Map.Entry<String, KeyCode> entry : rcCommand.entrySet()) {
				dest.writeString(entry.getKey());
				dest.writeParcelable(entry.getValue(), flags);
			}
		}
	}

	public RemoteControl() {
	}

	/**
	 * Mirrors writeToParcel: base fields, then the count, then the pairs. A table written as null
	 * comes back as an empty map.
	 */
	protected RemoteControl(Parcel in) {
		super(in);
		int rcCommandSize = in.readInt();
		rcCommand = new HashMap<String, KeyCode>(rcCommandSize);
		for (int i = 0; i < rcCommandSize; i++) {
			String key = in.readString();
			// KeyCode's class loader lets readParcelable resolve the class name that
			// writeParcelable stored.
			KeyCode value = in.readParcelable(KeyCode.class.getClassLoader());
			rcCommand.put(key, value);
		}
	}

	public static final Parcelable.Creator<RemoteControl> CREATOR = new Parcelable.Creator<RemoteControl>() {
		@Override
		public RemoteControl createFromParcel(Parcel source) {
			return new RemoteControl(source);
		}

		@Override
		public RemoteControl[] newArray(int size) {
			return new RemoteControl[size];
		}
	};
}
