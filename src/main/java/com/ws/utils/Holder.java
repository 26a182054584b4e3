package com.ws.utils;

/** Mutable boxes for results set from another thread or callback. */
public class Holder {
	public static class Value<T> {
		public volatile T value;

		public Value(T value) {
			this.value = value;
		}
	}
}
