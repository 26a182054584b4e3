package com.ws.commons.proto.binary;

import java.nio.ByteBuffer;

/** Writes a packet (or a part of one) into a buffer. */
public interface PacketEncoder {
	/** @return the buffer position after writing, or the byte count for parts */
	int encode(ByteBuffer buffer);
}
