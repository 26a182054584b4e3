package com.ws.utils;

/** Byte arrays as readable text and back (one char per byte, ISO-8859-1). */
public class ByteUtil {
	public static String bytesToString(byte[] data) {
		if (data == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			if (sb.length() > 0)
				sb.append(':');
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	public static byte[] fromChars(char[] chars) {
		byte[] out = new byte[chars.length];
		for (int i = 0; i < chars.length; i++)
			out[i] = (byte) chars[i];
		return out;
	}
}
