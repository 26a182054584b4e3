/*
 * Supplies AES key material and builds ciphers from it. loadKeyMaterial returns the shared
 * defaultKey for UAK1 and, for LLK1, copies a key out of the KeyInfo stored in CoreData's
 * idKeysMap under the given id. createCipher then derives a per-message key by XOR-ing a 32-bit
 * nonce into the last four key bytes and opens an AES/CBC cipher without padding.
 */
package com.ws.commons.crypto;

import com.ws.commons.proto.binary.Proto;
import com.ws.up.frame.CoreData;
import com.ws.utils.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherKeys
{
    private static final String TAG = CipherKeys.class.getSimpleName();
    
    public static final int uakTag = KeyTags.toInt("UAK1");
    
    public static final int glkTag = KeyTags.toInt("GLK0");
    
    /**
     * One object is shared by every UAK1 request; the static block marks it VALID because the
     * constructor leaves status at INITIAL.
     */
    public static final KeyMaterial defaultKey = new KeyMaterial(
        "REPLACE_WITH_KEY".getBytes(StandardCharsets.US_ASCII),
        new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});
    
    static
    {
        defaultKey.status = KeyMaterial.KeyStatus.VALID;
    }
    
    public static class KeyMaterial
    {
        public enum KeyStatus
        {
            INITIAL, VALID,
        }
        
        public byte[] key;
        
        public byte[] iv;
        
        public KeyStatus status = KeyStatus.INITIAL;
        
        public KeyMaterial()
        {
            key = new byte[16];
            iv = new byte[16];
        }
        
        /**
         * Keeps the given arrays by reference, so later changes to them show through.
         */
        public KeyMaterial(byte[] key, byte[] iv)
        {
            this.key = key;
            this.iv = iv;
        }
        
        @Override
        public String toString()
        {
            return "key:" + HexUtil.toHex(key) + ", iv:" + HexUtil.toHex(iv)
                + ", status: " + status;
        }
        
    }
    
    public static KeyMaterial loadKeyMaterial(long key_id, int key_type)
    {
        // For UAK1 the key_id is not looked up; every id gets the same defaultKey object.
        if (key_type == KeyTags.toInt("UAK1"))
        {
            return defaultKey;
        }
        else
        {
            Proto.RequestJoin.KeyInfo userKey =
                (Proto.RequestJoin.KeyInfo) CoreData.getInstance().idKeysMap.get(key_id);
            
            // Null is returned when nothing is stored under this id, and also for any type other
            // than UAK1 or LLK1.
            if (userKey == null)
            {
                return null;
            }
            else
            {
                // the LLK1 key sits at offset 26 of the key info; its IV is 0..15
                KeyMaterial material = new KeyMaterial();
                if (key_type == KeyTags.toInt("LLK1"))
                {
                    System.arraycopy(userKey.data, 26, material.key, 0, 16);
                    for (int i = 0; i < material.iv.length; i++)
                    {
                        material.iv[i] = (byte) i;
                    }
                }
                else
                {
                    return null;
                }
                return material;
            }
        }
    }
    
    /**
     * Builds a fresh cipher on each call and copies km.key first, so the nonce mixing never
     * changes the stored key. Because there is no padding, input to doFinal must be a multiple of
     * 16 bytes.
     */
    public static Cipher createCipher(KeyMaterial km, int aInitVect, int encryptMode)
    {
        Cipher cipher;
        try
        {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(km.iv);
            byte[] key = new byte[16];
            System.arraycopy(km.key, 0, key, 0, 16);
            // mix the nonce into the last four key bytes
            key[15] ^= (byte) (aInitVect & 0xFF);
            // Example: nonce 0x01020304 XORs 0x04 into key[15], 0x03 into key[14], 0x02 into
            // key[13] and 0x01 into key[12]. A nonce of 0 leaves the key unchanged.
            key[14] ^= (byte) (((aInitVect & 0xFF00) >> 8));
            key[13] ^= (byte) (((aInitVect & 0xFF0000) >> 16));
            key[12] ^= (byte) (((aInitVect & 0xFF000000) >> 24));
            cipher.init(encryptMode, new SecretKeySpec(key, "AES"), ivParameterSpec);
        }
        catch (NoSuchAlgorithmException | NoSuchPaddingException
            | InvalidAlgorithmParameterException | InvalidKeyException e)
        {
            // Any setup failure is printed and null is returned, so callers must check for null.
            e.printStackTrace();
            cipher = null;
        }
        return cipher;
    }
}
