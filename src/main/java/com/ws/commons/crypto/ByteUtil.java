package com.ws.commons.crypto;

/** Byte helpers of the crypto code. */
public class ByteUtil {
	public static String toHex(byte[] data) {
		return com.ws.utils.HexUtil.toHex(data);
	}

	/** an IPv4 address held in an int as Android's DhcpInfo holds it: first octet in the low byte. */
	public static byte[] intToBytes(int v) {
		return new byte[] { (byte) v, (byte) (v >>> 8), (byte) (v >>> 16), (byte) (v >>> 24) };
	}
}
