package com.ws.up.base.packet;

import com.ws.up.base.comm.CommAddr;
import com.ws.up.base.msg.ByteCursor;

import java.io.ByteArrayOutputStream;

/**
 * One packet to or from a device connection: its address and its bytes. data, bytes and buffer
 * name the same array; length is how much of it is used.
 */
public class OutPacket {
	public static final int MAX_SIZE = 256;

	public CommAddr addr;
	public byte[] data;
	public byte[] bytes;
	public byte[] buffer;
	public int length = 0;

	/** sequence number of the message inside, when the sender knows it. */
	public int seq;
	/** ms to wait for the answer, 0 for the default. */
	public int timeout = 0;
	/** set when the sender gave up on the packet. */
	public final java.util.concurrent.atomic.AtomicBoolean cancelled = new java.util.concurrent.atomic.AtomicBoolean(false);
	/** payload encrypted with the device keys before it is sent (Wi-Fi). */
	public boolean encrypt = false;
	/** the device already holds our keys: the keyed frame form is used. */
	public boolean keyed = false;
	public boolean secure = true;
	public boolean reliable = false;
	/** raw bytes appended after the encoded message (test sends). */
	public byte[] payload;

	public OutPacket(CommAddr addr) {
		this(addr, new byte[MAX_SIZE]);
	}

	public OutPacket(CommAddr addr, byte[] data) {
		this.addr = addr;
		this.data = this.bytes = this.buffer = data;
	}

	public int size() {
		return length;
	}

	public int getLength() {
		return length;
	}

	public byte[] getData() {
		return data;
	}

	/** a cursor reading the used part of the bytes. */
	public ByteCursor getCursor() {
		return new ByteCursor(data, 0, length);
	}

	/** copies bytes into the packet, from offset 0. */
	public OutPacket set(byte[] src, int len) {
		if (data == null || data.length < len)
			data = bytes = buffer = new byte[Math.max(len, MAX_SIZE)];
		System.arraycopy(src, 0, data, 0, len);
		length = len;
		return this;
	}

	public PayloadBuilder payloadBuilder() {
		return new PayloadBuilder(this);
	}

	/** Collects the bytes of a payload: the current payload first, then what is appended. */
	public static class PayloadBuilder {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		PayloadBuilder(OutPacket p) {
			if (p.payload != null)
				out.write(p.payload, 0, p.payload.length);
		}

		public PayloadBuilder append(byte[] b) {
			if (b != null)
				out.write(b, 0, b.length);
			return this;
		}

		public byte[] build() {
			return out.toByteArray();
		}
	}
}
