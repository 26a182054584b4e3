/*
 * Holds three final values of any type; toString gives e.g. (1, 2, 3), printing a null field as
 * null.
 */
package com.ws.utils;

/** Three values, e.g. hour, minute and second. */
public class Triple {
	public final Object first;
	public final Object second;
	public final Object third;

	public Triple(Object first, Object second, Object third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ", " + third + ")";
	}
}
