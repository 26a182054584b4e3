package com.ws.utils;

/**
 * Counters shared by a sender and the callbacks that count its replies down, and the unsigned
 * conversions used for sequence numbers and ids.
 */
public class SeekStopListener {
	public static class Counter {
		public volatile int value;

		public Counter(int value) {
			this.value = value;
		}
	}

	/** the key of a pending request: its sequence number as unsigned. */
	public static int toKey(short seq) {
		return seq & 0xffff;
	}

	public static int toKey(int seq) {
		return seq & 0xffff;
	}

	public static int toInt(short v) {
		return v & 0xffff;
	}

	public static int toUnsigned(byte v) {
		return v & 0xff;
	}

	public static int toUnsigned(short v) {
		return v & 0xffff;
	}

	/** the value narrowed to the type of old (byte, short or int). */
	public static byte withValue(byte old, int value) {
		return (byte) value;
	}

	public static short withValue(short old, int value) {
		return (short) value;
	}

	public static int withValue(int old, int value) {
		return value;
	}
}
