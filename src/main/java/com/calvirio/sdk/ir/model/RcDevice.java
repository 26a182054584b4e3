/*
 * Base Gson target for a remote's descriptive fields, which subclasses such as RemoteControl
 * extend. It writes and reads its own part of a parcel, and the subclass supplies describeContents
 * and its CREATOR, and appends any further fields after calling super.
 */
package com.calvirio.sdk.ir.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 遥控器: the fields the cloud gives for every remote (id, type, model, code zip, IR version ...).
 */
public abstract class RcDevice implements Parcelable {

	@Expose
	@SerializedName("rid")
	protected String rid;
	@Expose
	@SerializedName("name")
	protected String name;
	@Expose
	@SerializedName("t")
	protected int tId;
	@Expose
	@SerializedName("be_rmodel")
	protected String beRmodel;
	@Expose
	@SerializedName("rmodel")
	protected String rmodel;
	@Expose
	@SerializedName("rdesc")
	protected String rdesc;
	@Expose
	@SerializedName("order_no")
	protected String orderNo;
	@Expose
	@SerializedName("zip")
	protected int zip;
	@Expose
	@SerializedName("v")
	protected int version;
	@Expose
	@SerializedName("codeset")
	protected int codeset;
	@Expose
	@SerializedName("one")
	protected String one;
	@Expose
	@SerializedName("zero")
	protected String zero;

	public RcDevice() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: rid, name, tId, rmodel, beRmodel, zip,
	 * version, codeset, one, zero. Changing the order on one side only shifts every later field.
	 */
	protected RcDevice(Parcel in) {
		rid = in.readString();
		name = in.readString();
		tId = in.readInt();
		rmodel = in.readString();
		beRmodel = in.readString();
		zip = in.readInt();
		version = in.readInt();
		codeset = in.readInt();
		one = in.readString();
		zero = in.readString();
	}

	/**
	 * rdesc and orderNo are not written, so a copy built from a parcel has them null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(rid);
		dest.writeString(name);
		dest.writeInt(tId);
		dest.writeString(rmodel);
		dest.writeString(beRmodel);
		dest.writeInt(zip);
		dest.writeInt(version);
		dest.writeInt(codeset);
		dest.writeString(one);
		dest.writeString(zero);
	}

	public String getRid() {
		return rid;
	}

	public String getName() {
		return name;
	}

	public int gettId() {
		return tId;
	}

	public String getBeRmodel() {
		return beRmodel;
	}

	public String getRmodel() {
		return rmodel;
	}

	public int getZip() {
		return zip;
	}

	public int getVersion() {
		return version;
	}
}
