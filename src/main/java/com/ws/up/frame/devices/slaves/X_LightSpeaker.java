/*
 * Describes an X-Light bulb with a speaker and the eleven-byte ambience settings record it sends.
 * Settings lays out mode, advanced flag, background red, green and blue, rate, sensitivity, fade
 * and a second RGB triple in a fixed order. LightSpeakerPacket wraps its Settings in a UPr message
 * of TYPE_AMBIENCE. writeTo and readFrom must keep the same byte order, or fields shift on the
 * bulb's side.
 */
package com.ws.up.frame.devices.slaves;

import com.ws.up.base.msg.ByteCursor;
import com.ws.up.base.msg.Message;
import com.ws.up.base.protocol.Messages.UprMessage;
import com.ws.up.frame.UniId;
import com.ws.utils.Util;

/** An X-Light bulb with a speaker: its light follows the sound it plays (ambience mode). */
public class X_LightSpeaker extends X_Light {
    /** UPr type of the ambience settings. */
    public static final int TYPE_AMBIENCE = 8;

    public X_LightSpeaker(UniId id) {
        super(id);
    }

    /** Ambience settings: mode, advanced flag, background colour, rate, sensitivity, fade, RGB. */
    public static class Settings extends Message {
        public byte mode;
        public byte advanced;
        public Util.UIColor bgColor = new Util.UIColor(0, 0, 0);
        public byte rate;
        public byte sensitivity;
        public byte gradual;
        public byte red;
        public byte green;
        public byte blue;

        @Override
        public void writeTo(ByteCursor c) {
            // The shifts bring red, green and blue of the 0xAARRGGBB value to the low byte in
            // turn, and alpha is not sent; 0xFF336699 goes out as 0x33, 0x66, 0x99.
            int bg = bgColor.toArgb();
            c.writeByte(mode).writeByte(advanced).writeByte(bg >> 16).writeByte(bg >> 8).writeByte(bg)
                    .writeByte(rate).writeByte(sensitivity).writeByte(gradual).writeByte(red).writeByte(green).writeByte(blue);
        }

        @Override
        public void readFrom(ByteCursor c) {
            mode = c.readByte();
            advanced = c.readByte();
            // Masking undoes sign extension, so a byte 0x99 becomes 153, not -103, before it is
            // shifted into place.
            int r = c.readByte() & 0xff, g = c.readByte() & 0xff, b = c.readByte() & 0xff;
            // The wire carries no alpha, so the colour read back is always opaque.
            bgColor = new Util.UIColor(0xff000000 | (r << 16) | (g << 8) | b);
            rate = c.readByte();
            sensitivity = c.readByte();
            gradual = c.readByte();
            red = c.readByte();
            green = c.readByte();
            blue = c.readByte();
        }
    }

    /** The command that sends the settings. */
    public static class LightSpeakerPacket extends StandardSlave.SlaveCallback2 {
        /**
         * Callers fill these fields before the packet is sent.
         */
        public final Settings settings = new Settings();

        @Override
        public UprMessage toMessage() {
            // Each call serialises the settings as they stand at that moment.
            return StandardSlave.upr(TYPE_AMBIENCE, settings);
        }
    }
}
