package com.ws.utils;

/** Unsigned values of the bytes and shorts read from packets. */
public class NumUtil {
	public static int toUnsigned(byte v) {
		return v & 0xff;
	}

	public static int toUnsigned(short v) {
		return v & 0xffff;
	}

	public static long toUnsigned(int v) {
		return v & 0xffffffffL;
	}
}
