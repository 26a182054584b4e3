package com.ws.commons.crypto;

/**
 * Key tags: four ASCII letters read as one big-endian int, e.g. "UAK1" (user access key),
 * "LLK1" (link key), "GLK0" (group key).
 */
public class KeyTags {
	public static int toInt(String name) {
		int v = 0;
		for (int i = 0; i < 4; i++)
			v = (v << 8) | (i < name.length() ? name.charAt(i) & 0xff : 0x20);
		return v;
	}

	public static int fromName(String name) {
		return toInt(name);
	}

	public static int of(String name) {
		return toInt(name);
	}

	public static String toName(int tag) {
		char[] c = new char[4];
		for (int i = 0; i < 4; i++)
			c[i] = (char) ((tag >>> (24 - 8 * i)) & 0xff);
		return new String(c);
	}
}
