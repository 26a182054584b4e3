/*
 * isEmpty(String) also counts whitespace-only strings as empty; isEmpty(List) treats both null and
 * no elements as empty.
 */
package com.calvirio.sdk.utils;

import java.util.List;

public class Utility {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
