/*
 * Writes a packet into a ByteBuffer in this order: an optional frame domain (magic, length, key
 * tag, random nonce), a 48-byte header, the body, then 0xFF padding to a 16-byte boundary. While
 * writing it records crcOffset and bodyStart, which EncryptedPacket later uses for its CRC and
 * encryption steps.
 */
package com.ws.commons.proto.binary;

import java.nio.ByteBuffer;
import java.util.Random;

public class BasePacket implements PacketEncoder
{
    // packet format
    public short length;
    
    public int keyTag;
    
    public int nonce;
    
    public int requestId;
    
    public long userId;
    
    public long deviceId;
    
    public short payloadType;
    
    public long channelId;
    
    public short flags = 0;
    
    public short cmdType;
    
    public int keyType;
    
    public ByteBuffer body;
    
    public int bodyStart = 0;
    
    public int crcOffset = 0;
    
    private static Random random = new Random();
    
    @Override
    public int encode(ByteBuffer buffer)
    {
        return encodeFrame(buffer, false);
    }
    
    public int encodeFrame(ByteBuffer packetBuf, boolean withFrame)
    {
        int lengthOffset = 0;
        if (withFrame)
        {
            // encode frame domain
            nonce = random.nextInt();
            // Framed layout from position 0: magic at 0-1, length at 2-3, keyTag at 4-7 and nonce
            // at 8-11. That gives crcOffset 12 and bodyStart 12 + 48 = 60.
            packetBuf.putShort((short) 0x55AA);
            lengthOffset = packetBuf.position();
            packetBuf.putShort(length);
            packetBuf.putInt(keyTag);
            packetBuf.putInt(nonce);
            
            crcOffset = packetBuf.position();
            // build packet structure
            packetBuf.putInt(requestId);
            packetBuf.putLong(userId);
            packetBuf.putLong(deviceId);
            packetBuf.putShort(payloadType);
            packetBuf.putLong(channelId);
            packetBuf.putShort(flags);
            packetBuf.putShort(cmdType);
            packetBuf.putInt(keyType);
            packetBuf.putLong(0); // spare 1
            packetBuf.putShort((short) 0); // spare 2
            bodyStart = packetBuf.position();
            packetBuf.put(body);
        }
        else
        {// no frame: write the body and patch some header fields at fixed offsets
            // Offsets are computed as if a frame began at the current position, but the body is
            // written at that position and only keyTag, cmdType and keyType go to their offsets.
            lengthOffset = packetBuf.position() + 2;
            crcOffset = lengthOffset + 2 + 8;
            bodyStart = crcOffset + 6 + 42;
            packetBuf.put(body);
            int totalmsgLen = packetBuf.position();
            packetBuf.position(lengthOffset + 2);
            packetBuf.putInt(keyTag);
            packetBuf.position((bodyStart - 10) - 6);
            packetBuf.putShort(cmdType);
            packetBuf.putInt(keyType);
            packetBuf.position(totalmsgLen);
        }
        
        // padding
        int mapSize = 1;
        int mod = 16;
        int mask = mapSize * mod - 1;
        // padLen is always between 1 and 16; 16 means the body is already aligned. Example: a
        // 20-byte body gives 20 & 15 = 4, so 12 bytes of 0xFF are appended.
        int padLen = mapSize * mod - ((packetBuf.position() - bodyStart) & mask);
        if (padLen != 0 && padLen != 16)
        {
            int val = 0xFF;
            for (int i = 0; i < padLen; i++)
            {
                packetBuf.put((byte) val);
            }
        }
        
        int totalLen = packetBuf.position();
        packetBuf.position(lengthOffset);
        // The length counts from crcOffset to the end, e.g. 92 - 12 = 80 for a framed body padded
        // to 32 bytes. The method returns the absolute end position.
        packetBuf.putShort((short) (totalLen - crcOffset));
        packetBuf.position(totalLen);
        
        return totalLen;
    }
}
