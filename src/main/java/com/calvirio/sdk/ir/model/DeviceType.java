/*
 * Gson target for one entry of the type list: tid is the type id and name is its label, both
 * read-only after parsing.
 */
package com.calvirio.sdk.ir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 遥控器类型: one entry of the cloud's type list (c=t).
 */
public class DeviceType {

	@Expose
	@SerializedName("tid")
	private int tid;
	@Expose
	@SerializedName("name")
	private String name;

	public int getTid() {
		return tid;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "DeviceType [tid=" + tid + ", name=" + name + "]";
	}
}
