package com.ws.utils;

/** Bytes kept as text (hex) in saved maps. */
public class ByteCodec {
	public static String encode(byte[] data) {
		return HexUtil.toHex(data);
	}

	public static byte[] decode(char[] text) {
		return HexUtil.fromHex(text);
	}
}
