/*
 * Encoder that writes a fixed byte array unchanged into the frame buffer through
 * UdpConnection.putPayload and reports the array length. AsyncSend uses it for the plain build.
 */
package com.ws.up.base.comm;

import java.nio.ByteBuffer;

final class EncryptedPayloadWriter implements com.ws.commons.proto.binary.PacketEncoder {
    private final byte[] payload;

    private EncryptedPayloadWriter(byte[] payload) {
        super();
        this.payload = payload;
    }

    public static com.ws.commons.proto.binary.PacketEncoder wrap(byte[] payload) {
        return new EncryptedPayloadWriter(payload);
    }

    @Override
    public int encode(ByteBuffer target) {
        return UdpConnection.putPayload(this.payload, target);
    }
}
