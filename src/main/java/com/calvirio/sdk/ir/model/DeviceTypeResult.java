/*
 * Gson target for the type list reply.
 */
package com.calvirio.sdk.ir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the cloud's type list (c=t).
 */
public class DeviceTypeResult {

	/**
	 * Has no default, so it stays null when the reply carries no rs; Utility.isEmpty(List) covers
	 * both null and empty.
	 */
	@Expose
	@SerializedName("rs")
	private List<DeviceType> rs;

	public List<DeviceType> getRs() {
		return rs;
	}

	@Override
	public String toString() {
		return "DeviceTypeResult [rs=" + rs + "]";
	}
}
