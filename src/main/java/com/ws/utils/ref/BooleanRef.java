package com.ws.utils.ref;

/** A boolean set from a callback. */
public class BooleanRef {
	public volatile boolean value;

	public BooleanRef(boolean value) {
		this.value = value;
	}
}
