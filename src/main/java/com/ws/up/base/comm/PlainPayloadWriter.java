/*
 * Encoder that writes a fixed byte array unchanged into the frame buffer through
 * UdpConnection.putPayloadPlain and reports the array length. AsyncSend uses it for the keyed
 * build.
 */
package com.ws.up.base.comm;

import java.nio.ByteBuffer;

final class PlainPayloadWriter implements com.ws.commons.proto.binary.PacketEncoder {
    private final byte[] payload;

    private PlainPayloadWriter(byte[] payload) {
        this.payload = payload;
    }

    public static com.ws.commons.proto.binary.PacketEncoder wrap(byte[] payload) {
        return new PlainPayloadWriter(payload);
    }

    public int encode(ByteBuffer target) {
        return UdpConnection.putPayloadPlain(this.payload, target);
    }
}
