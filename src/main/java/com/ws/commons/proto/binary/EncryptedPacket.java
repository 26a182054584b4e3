/*
 * Builds and parses BasePacket packets with two optional AES layers. serialize encodes the
 * payload, then frames and pads it. When the channel has an LLK1 key it encrypts the body with
 * that key. It writes a CRC32 into the four bytes at crcOffset and then encrypts everything from
 * crcOffset on with the UAK1 key and the packet nonce. decode reverses these steps, removing UAK1
 * first and LLK1 last, and fills in the header fields as it reads.
 */
package com.ws.commons.proto.binary;

import com.ws.commons.crypto.CipherKeys;
import com.ws.commons.crypto.CipherKeys.KeyMaterial;
import com.ws.commons.crypto.KeyTags;
import com.ws.up.frame.CoreData;

import java.nio.ByteBuffer;
import java.util.zip.CRC32;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class EncryptedPacket extends BasePacket
{
    private static final String TAG = EncryptedPacket.class.getSimpleName();
    
    public boolean encrypted = false;
    
    /**
     * @param encrypted true - encrypt the packet with UAK1; false - don't
     *            encrypt
     * @param channel_id - channel id, 0 means no link. Then keyType will set to
     *            0 automatically
     * @param withFrame - to specify whether including frame domain
     * @return - a byteBuffer which contains a packet
     */
    public static ByteBuffer build(PacketEncoder encoder, boolean encrypted,
        long channel_id, boolean withFrame)
    {
        EncryptedPacket packet = new EncryptedPacket();
        packet.encrypted = encrypted;
        packet.channelId = channel_id;
        // Every built packet carries this phone's id from CoreData as deviceId.
        packet.deviceId = CoreData.getInstance().thisPhone.getId().toLong();
        
        return packet.serialize(encoder, withFrame);
    }
    
    public static ByteBuffer buildPlain(PacketEncoder encoder, boolean withFrame)
    {
        // Channel 0 means no LLK1 lookup, and with encrypted false neither cipher is created.
        return build(encoder, false, 0, withFrame);
    }
    
    public static EncryptedPacket parse(ByteBuffer buffer)
    {
        EncryptedPacket packet = new EncryptedPacket();
        packet.decode(buffer);
        return packet;
    }
    
    public ByteBuffer serialize(PacketEncoder encoder, boolean withFrame)
    {
        // Both buffers are fixed at 512 bytes, so body, header and padding must fit or the puts
        // throw BufferOverflowException.
        ByteBuffer bodyBuf = ByteBuffer.allocate(512);
        
        encoder.encode(bodyBuf);
        // Flips bodyBuf by hand so that the put(body) in encodeFrame copies exactly the encoded
        // bytes.
        bodyBuf.limit(bodyBuf.position());
        bodyBuf.position(0);
        
        ByteBuffer packetBuf = ByteBuffer.allocate(512);
        body = bodyBuf;
        
        KeyMaterial virtualDeviceKey = null;
        if (encrypted)
        {
            keyTag = KeyTags.toInt("UAK1");
            if (channelId != 0)
            {
                virtualDeviceKey = CipherKeys.loadKeyMaterial(channelId,
                    KeyTags.toInt("LLK1"));
            }
            // keyType becomes LLK1 only when a key was found for channelId; otherwise the body
            // stays unencrypted even in an encrypted packet.
            keyType = (virtualDeviceKey == null) ? 0x0 : KeyTags.toInt("LLK1");
        }
        else
        {
            keyTag = 0;
            keyType = 0;
        }
        super.encodeFrame(packetBuf, withFrame);
        
        Cipher llkCipher = null;
        // encrypt body with the LLK1 key
        if (encrypted && keyType == KeyTags.toInt("LLK1"))
        {
            llkCipher = CipherKeys.createCipher(virtualDeviceKey, 0,
                Cipher.ENCRYPT_MODE);
        }
        if (llkCipher != null)
        {
            // The span from bodyStart to the end is the padded body, a multiple of 16 as AES
            // without padding needs. The cipher output has the same length and overwrites it in
            // place.
            int end = packetBuf.position();
            packetBuf.position(bodyStart);
            byte[] msgBytes = new byte[end - bodyStart];
            packetBuf.get(msgBytes);
            packetBuf.position(bodyStart);
            try
            {
                packetBuf.put(llkCipher.doFinal(msgBytes));
            }
            catch (IllegalBlockSizeException | BadPaddingException e)
            {
                e.printStackTrace();
            }
        }
        
        int totalMsgLen = packetBuf.position();
        CRC32 crc = new CRC32();
        packetBuf.position(crcOffset);
        // Skips the 4-byte slot at crcOffset. The CRC covers the rest of the packet after the LLK1
        // step and is then stored into that slot, over the requestId written there.
        packetBuf.getInt();
        byte[] contents = new byte[totalMsgLen - packetBuf.position()];
        if (((contents.length - 28) % 16) != 0)
        {}
        packetBuf.get(contents);
        crc.update(contents);
        packetBuf.position(crcOffset);
        packetBuf.putInt((int) crc.getValue());
        packetBuf.position(totalMsgLen);
        
        Cipher uakcipher = null;
        // encrypt everything from the CRC field on with the UAK1 key
        if (encrypted)
        {
            // For UAK1, loadKeyMaterial ignores channelId and returns defaultKey, so uak is
            // non-null whenever encrypted is true.
            KeyMaterial uak = CipherKeys.loadKeyMaterial(channelId,
                KeyTags.toInt("UAK1"));
            if (uak != null)
            {
                uakcipher = CipherKeys.createCipher(uak, nonce, Cipher.ENCRYPT_MODE);
            }
        }
        
        if (uakcipher != null)
        {
            // Encrypts the length-counted span from crcOffset to the end, keyed with the nonce
            // that encodeFrame wrote. The buffer is returned positioned at its end, not flipped.
            totalMsgLen = packetBuf.position();
            packetBuf.position(crcOffset);
            byte[] encryptedMsg = new byte[totalMsgLen - crcOffset];
            packetBuf.get(encryptedMsg);
            packetBuf.position(crcOffset);
            try
            {
                packetBuf.put(uakcipher.doFinal(encryptedMsg));
            }
            catch (IllegalBlockSizeException | BadPaddingException e)
            {
                e.printStackTrace();
            }
        }
        
        return packetBuf;
    }
    
    public boolean decode(ByteBuffer packetBuf)
    {
        Cipher acccipher;
        Cipher llkcipher;
        byte[] bodybytes;
        
        // The buffer arrives in write mode: its current position is taken as the end of the data,
        // and reading starts at index 0.
        packetBuf.limit(packetBuf.position());
        packetBuf.position(0);
        
        if (packetBuf.remaining() < 2)
        {
            return false;
        }
        
        short head = packetBuf.getShort();
        if (head != 0x55AA)
        {
            return false;
        }
        
        length = packetBuf.getShort(); // length counted from crc.
        keyTag = packetBuf.getInt();
        nonce = packetBuf.getInt();
        // check data length
        if (length != packetBuf.remaining())
        {
            return false;
        }
        
        // Together with the exact-length check above, this rejects any length after the nonce that
        // is not a multiple of 16, e.g. 80 passes and 72 fails.
        if ((length & 0x0f) != 0)
        {
            return false;
        }
        
        byte[] bytes = new byte[length];
        packetBuf.get(bytes);
        // decrypt everything from the CRC field on if UAK1 was used
        if (keyTag == KeyTags.toInt("UAK1"))
        {
            // deviceId has not been read yet here; for UAK1, loadKeyMaterial returns defaultKey
            // whatever the id.
            KeyMaterial material = CipherKeys.loadKeyMaterial(deviceId,
                KeyTags.toInt("UAK1"));
            if (material == null)
            {
                return false;
            }
            acccipher = CipherKeys.createCipher(material, nonce, Cipher.DECRYPT_MODE);
            try
            {
                bytes = acccipher.doFinal(bytes);
            }
            catch (IllegalBlockSizeException | BadPaddingException e)
            {
                e.printStackTrace();
            }
            encrypted = true;
        }
        
        ByteBuffer buf = ByteBuffer.wrap(bytes);
        
        // This first int is the slot where serialize stored the CRC32.
        requestId = buf.getInt();
        userId = buf.getLong();
        deviceId = buf.getLong();
        payloadType = buf.getShort();
        channelId = buf.getLong();
        flags = buf.getShort();
        cmdType = buf.getShort();
        keyType = buf.getInt();
        // Skips the two spare fields that end the 48-byte header.
        buf.getLong();
        buf.getShort();
        
        if ((buf.remaining() & 0xf) != 0)
        {
            return false;
        }
        
        body = ByteBuffer.allocate(buf.remaining());
        while (buf.remaining() > 0)
        {
            body.put(buf.get());
        }
        body.flip();
        
        // Decrypts with the deviceId just read from the header and nonce 0, matching the LLK1
        // cipher that serialize creates.
        if (keyType == KeyTags.toInt("LLK1"))
        {
            KeyMaterial material = CipherKeys.loadKeyMaterial(deviceId, keyType);
            if (material == null)
            {
                return false;
            }
            llkcipher = CipherKeys.createCipher(material, 0, Cipher.DECRYPT_MODE);
            bodybytes = new byte[body.remaining()];
            body.get(bodybytes);
            try
            {
                bodybytes = llkcipher.doFinal(bodybytes);
            }
            catch (IllegalBlockSizeException | BadPaddingException e)
            {
                e.printStackTrace();
            }
            body.limit(bodybytes.length);
            body.position(0);
            body.put(bodybytes);
            body.flip();
        }
        return true;
    }
    
}
