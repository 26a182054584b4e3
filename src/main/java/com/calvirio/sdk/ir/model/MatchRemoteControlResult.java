package com.calvirio.sdk.ir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the cloud's match requests (c=l, c=s, c=m): sm schemes, rs the remotes with their keys.
 */
public class MatchRemoteControlResult {

	@Expose
	@SerializedName("sm")
	private int sm;
	@Expose
	@SerializedName("rs")
	private List<MatchRemoteControl> rs;

	public MatchRemoteControlResult() {
	}

	public MatchRemoteControlResult(int sm, List<MatchRemoteControl> rs) {
		this.sm = sm;
		this.rs = rs;
	}

	public int getSm() {
		return sm;
	}

	public void setSm(int sm) {
		this.sm = sm;
	}

	public List<MatchRemoteControl> getRs() {
		return rs;
	}

	public void setRs(List<MatchRemoteControl> rs) {
		this.rs = rs;
	}

	@Override
	public String toString() {
		return "MatchRemoteControlResult [sm=" + sm + ", rs=" + rs + "]";
	}
}
