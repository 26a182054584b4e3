/*
 * Encoder that serialises a Message2 into the frame buffer through UdpManager.writeMessage and
 * returns that call's result as the encoded length.
 */
package com.ws.up.base.comm;

import java.nio.ByteBuffer;

import com.ws.up.base.msg.Message.Message2;

final class UdpEncodeWriter implements com.ws.commons.proto.binary.PacketEncoder {
    private final Message2 target;

    private UdpEncodeWriter(Message2 target) {
        this.target = target;
    }

    public static com.ws.commons.proto.binary.PacketEncoder wrap(Message2 target) {
        return new UdpEncodeWriter(target);
    }

    public int encode(ByteBuffer buffer) {
        return UdpManager.writeMessage(this.target, buffer);
    }
}
