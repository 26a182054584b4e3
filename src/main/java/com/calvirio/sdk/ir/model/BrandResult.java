/*
 * Gson target for the brand list reply: rs holds the Brand entries.
 */
package com.calvirio.sdk.ir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the cloud's brand list (c=f).
 */
public class BrandResult {

	/**
	 * Starts as an empty list, so a reply without rs yields an empty list rather than null.
	 */
	@Expose
	@SerializedName("rs")
	private List<Brand> rs = new ArrayList<Brand>();

	public List<Brand> getRs() {
		return rs;
	}

	@Override
	public String toString() {
		return "BrandResult [rs=" + rs + "]";
	}
}
