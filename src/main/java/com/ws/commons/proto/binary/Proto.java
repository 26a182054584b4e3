/*
 * Encodes protocol messages used as bodies for EncryptedPacket. Each message starts with a 4-byte
 * prefix: a 2-byte sequence number from a shared static counter, a command byte, and a byte that
 * first holds subCommand. patchLength later replaces that byte with the count of bytes that follow
 * it. Subclasses set the command, call the base encode, write their own fields and finish with
 * patchLength. Frame separately encodes and decodes a cloud-link frame through ByteCursor.
 */
package com.ws.commons.proto.binary;

import com.ws.commons.crypto.KeyTags;
import com.ws.utils.HexUtil;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;

public class Proto implements PacketEncoder
{
    private static short sequenceCounter = 0;
    
    public short sequenceNo;
    
    public byte command;
    
    public byte subCommand;
    
    protected int lengthOffset;
    
    @Override
    public int encode(ByteBuffer buffer)
    {
        // The counter is static and shared by every message; as a short it wraps from 32767 to
        // -32768.
        this.sequenceCounter++;
        this.sequenceNo = this.sequenceCounter;
        buffer.putShort(this.sequenceNo);
        buffer.put(command);
        // Records where subCommand sits so patchLength can overwrite that byte later. This method
        // returns 4, the prefix size, while subclasses return the absolute position.
        lengthOffset = buffer.position();
        buffer.put(subCommand);
        return 4;
    }
    
    protected void patchLength(ByteBuffer buffer)
    {
        int end = buffer.position();
        buffer.position(lengthOffset);
        // Writes the number of bytes after the length slot, e.g. 4 for ProtoTimestamp's single
        // int. The byte cast keeps only the low 8 bits of larger counts.
        buffer.put((byte) (end - lengthOffset - 1));
        buffer.position(end);
    }
    
    public static class RequestJoin extends Proto
    {
        private static final String TAG = RequestJoin.class.getSimpleName();
        
        private static Random random = new SecureRandom();
        
        public static class KeyInfo implements ISaveRestore
        {
            public byte[] data;
            
            /**
             * Builds 42 bytes: the UAK1 tag, a length of 16 and 16 key bytes from the loop. Then
             * come the LLK1 tag at offset 21, a length of 16 at 25 and a SecureRandom key at 26 to
             * 41. Offset 26 is the one CipherKeys and setLlkKey use.
             */
            public KeyInfo()
            {
                data = new byte[42];
                ByteBuffer buffer = ByteBuffer.wrap(this.data);
                int tag = KeyTags.toInt("UAK1");
                buffer.putInt(tag);
                buffer.put((byte) 16);
                for (int i = 0; i < 16; i++)
                {
                    buffer.put((byte) i);
                }
                tag = KeyTags.toInt("LLK1");
                buffer.putInt(tag);
                buffer.put((byte) 16);
                byte[] key = new byte[16];
                random.nextBytes(key);
                buffer.put(key);
            }
            
            public void setLlkKey(byte[] key)
            {
                // Copies exactly 16 bytes over the LLK1 key, so key must hold at least 16.
                System.arraycopy(key, 0, this.data, 26, 16);
            }
            
            @Override
            public void saveTo(Map map)
            {
                // Stores the whole block as hex under the name keys; restoreFrom reads it back
                // from there and replaces data.
                ISRUtil.writeValue(HexUtil.toHex(data), "keys", map);
            }
            
            @Override
            public Object restoreFrom(Map map)
            {
                String input = ISRUtil.restoreValue("keys", "keys", map);
                data = HexUtil.fromHex(input.toCharArray());
                return this;
            }
            
            @Override
            public String toString()
            {
                
                return "uak1 and llk1:" + HexUtil.toHex(data);
            }
            
        }
        
        private KeyInfo keyInfo;
        
        /**
         * Taken in seconds when the object is created, not when it is encoded.
         */
        private int timestamp = (int) (System.currentTimeMillis() / 1000);
        
        private long userId = 0;
        
        private short joinCode = (short) 0XefFF;
        
        private long extra = 0;
        
        public RequestJoin(KeyInfo keyInfo, long current_time, int joincode)
        {
            this.keyInfo = keyInfo;
            userId = current_time;
            // Codes below 0x9000, and 0xFFFF or above, fall back to 0xEFFF: 0x8000 becomes 0xEFFF
            // while 0xA123 is kept.
            joinCode = (short) ((joincode < 0X9000 ) || (joincode >= 0xFFFF) ? 0XefFF
                : joincode);
        }
        
        @Override
        public int encode(ByteBuffer buffer)
        {
            super.command = 0x0A;
            super.encode(buffer);
            
            buffer.putInt(timestamp);
            buffer.putLong(userId);
            buffer.putShort(joinCode);
            buffer.putLong(extra);
            buffer.put((byte) 2);
            buffer.put(keyInfo.data);
            
            // The length byte counts 4 + 8 + 2 + 8 + 1 + 42 = 65 bytes written after it.
            patchLength(buffer);
            
            return buffer.position();
        }
        
    }
    
    public static class ProtoTimestamp extends Proto
    {
        private int timestamp = (int) (System.currentTimeMillis() / 1000);
        
        @Override
        public int encode(ByteBuffer buffer)
        {
            super.command = 0x02;
            super.encode(buffer);
            
            buffer.putInt(timestamp);
            
            // The length is 4: the timestamp only.
            patchLength(buffer);
            
            return buffer.position();
        }
    }
    
    public static class ProtoSession extends Proto
    {
        private byte flag = 0;
        
        private short version = 3;
        
        private long sessionId = 0;
        
        private long peerId = 0x0;
        
        private short code = 0x0;
        
        @Override
        public int encode(ByteBuffer buffer)
        {
            super.command = 0x00;
            super.encode(buffer);
            
            buffer.put(flag);
            buffer.putShort(version);
            buffer.putLong(sessionId);
            buffer.putLong(peerId);
            buffer.putShort(code);
            
            // The length is 1 + 2 + 8 + 8 + 2 = 21.
            patchLength(buffer);
            
            return buffer.position();
        }
        
    }

    /**
     * A frame of the cloud link: a 34-byte header (magic 0x55AA, total length, version, target
     * type, source id, destination id, session id, time in seconds), then one Message2.
     */
    public static class Frame
    {
        public static final short MAGIC = (short) 0x55AA;

        public Header header = new Header();

        public com.ws.up.base.msg.Message.Message2 message = new com.ws.up.base.msg.Message.Message2();

        public static class Header
        {
            public byte version = 1;
            public byte type;
            public com.ws.up.frame.UniId srcId = new com.ws.up.frame.UniId(0L);
            public com.ws.up.frame.UniId dstId = new com.ws.up.frame.UniId(0L);
            public long sessionId;
            public int time = (int) (System.currentTimeMillis() / 1000);
        }

        /** @return the offset after the frame */
        public int encode(byte[] buf, int offset)
        {
            com.ws.up.base.msg.ByteCursor c = new com.ws.up.base.msg.ByteCursor(buf, offset);
            // The total length is written as 0 here and patched big-endian once the message size
            // is known.
            c.writeShort(MAGIC).writeShort(0).writeByte(header.version).writeByte(header.type);
            c.writeId(header.srcId).writeId(header.dstId).writeLong(header.sessionId).writeInt(header.time);
            c.write(message);
            int end = c.writePosition();
            // Example: a 10-byte message after the 34-byte header at offset 0 ends at 44, stored
            // as 0x00, 0x2C.
            buf[offset + 2] = (byte) ((end - offset) >> 8);
            buf[offset + 3] = (byte) (end - offset);
            return end;
        }

        /**
         * Reads the header, the Message2 and, when message.payload is set, that payload too.
         * @return the offset after what was read, or offset when the magic does not match
         */
        public int decode(byte[] data, int offset)
        {
            com.ws.up.base.msg.ByteCursor c = new com.ws.up.base.msg.ByteCursor(data, offset);
            if (c.readShort() != MAGIC)
            {
                return offset;
            }
            // The stored length is skipped and not checked against what is read.
            c.readShort();
            header.version = c.readByte();
            header.type = c.readByte();
            c.readId(header.srcId);
            c.readId(header.dstId);
            header.sessionId = c.readLong();
            header.time = c.readInt();
            // A payload object the caller already set is held aside while the message is read,
            // then put back, so that object is the one filled from the bytes that follow.
            com.ws.up.base.msg.Message payload = message.payload;
            c.read(message);
            if (payload != null)
            {
                message.payload = payload;
                c.read(payload);
            }
            return c.readPosition();
        }
    }

}
