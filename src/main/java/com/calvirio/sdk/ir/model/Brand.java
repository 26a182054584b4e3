package com.calvirio.sdk.ir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 品牌: one entry of the cloud's brand list for a type (c=f); common == 1 marks a common brand.
 */
public class Brand {

	@Expose
	@SerializedName("bid")
	private int bid;
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("common")
	private int common;

	public int getBid() {
		return bid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCommon() {
		return common;
	}

	@Override
	public String toString() {
		return "Brand [bid=" + bid + ", name=" + name + ", common=" + common + "]";
	}
}
