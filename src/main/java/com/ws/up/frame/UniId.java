/*
 * Stores an 8-byte big-endian device id that converts to and from a long, a raw byte array, a UUID
 * and a save map, and writes itself into packets through ByteCursor. Equality and hashing go
 * through the long value, so two ids with the same bytes are equal whatever their origin.
 */
package com.ws.up.frame;

import com.ws.up.base.msg.ByteCursor;
import com.ws.utils.ByteUtil;
import com.ws.utils.ISRUtil;
import com.ws.utils.ISaveRestore;

import java.util.Map;
import java.util.UUID;

public class UniId implements ByteCursor.ByteSerializable, ISaveRestore {

    byte[] IdVal = new byte[8];

    @Deprecated
    public UniId() {
        this(0L);
    }

    public UniId(long longVal) {
        for (int i = 0; i < 8; i++) {
            // Big-endian, so byte 0 holds the highest bits: 0x0102030405060708L gives
            // {1,2,3,4,5,6,7,8}. bytesToLong and longToBytes use the same order.
            IdVal[7 - i] = (byte) ((longVal >> 8 * i) & 0xFF);
        }
    }

    public UniId(UUID uuid) {
        // The upper id word is the low 32 bits of the UUID's high half, and the lower word is the
        // high 32 bits of its low half. toUUID puts the words in those places, so new
        // UniId(id.toUUID()) equals id.
        this( (uuid.getMostSignificantBits() << 32 & 0xFFFFFFFF00000000L) |
              (uuid.getLeastSignificantBits() >> 32 & 0x00000000FFFFFFFFL) );
    }

    public UniId(byte[] val) {
        if ( val == null || val.length != 8 ) {
            throw new IllegalArgumentException("UniId must init with a valid byte[]!");
        }

        // Copies the array, so later changes to the caller's array don't affect this id.
        System.arraycopy(val, 0, IdVal, 0, 8);
    }

    public static long bytesToLong(byte[] buf) {
        long res = buf[0] & 0xFF;

        for (int i = 1; i < 8; i++) {
            res = (res << 8) | (buf[i] & 0xFF);
        }

        return res;
    }

    public static final UniId newUniId(int deviceType) {
        UniId res = null;

        if (deviceType == 0) {
            long uid32 = System.currentTimeMillis();
            res = new UniId(uid32);
            // The top byte is cleared and the last byte replaced by a random value from 0 to 254;
            // any other device type gets id 0, which isValid reports as invalid.
            res.IdVal[0] = (byte) 0;
            res.IdVal[7] = (byte) (Math.random() * 255);
        } else {
            res = new UniId();
        }

        return res;
    }

    public static byte[] longToBytes(byte[] result, long longVal) {
        for (int i = 0; i < 8; i++) {
            result[i] = (byte) ((longVal >> (7 - i) * 8) & 0xFF);
        }

        return result;
    }

    @Override
    public int writeTo(byte[] data, int offset) {
        ByteCursor cursor = new ByteCursor(data, offset);
        int res = cursor.writePosition();

        cursor.writeBytes( IdVal );

        // Returns how far the cursor moved, which is the number of bytes written.
        return cursor.writePosition() - res;
    }

    @Override
    public void saveTo(Map map) {
        ISRUtil.writeLong(toLong(), "id", map);
    }

    public boolean isValid() {
        return toLong() != 0L;
    }

    @Override
    public int readFrom(byte[] data, int offset) {
        ByteCursor cursor = new ByteCursor(data, offset);
        int res = cursor.readPosition();

        cursor.readBytes( IdVal );

        return cursor.readPosition() - res;
    }

    @Override
    public Object restoreFrom(Map map) {
        // Unpacks the saved long with longToBytes, in the same byte order that saveTo packed it.
        longToBytes(IdVal, ISRUtil.readLong(toLong(), "id", map));

        return this;
    }

    public byte[] toBytes() {
        // Returns a copy, so callers cannot alter the id.
        return IdVal.clone();
    }

    public UniId copy() {
        return new UniId(toLong());
    }
    @Override
    public Object clone() {
        return copy();
    }
    public UUID toUUID() {
        return new UUID( 0x8008880800000000L | (toLong() >> 32 & 0x00000000FFFFFFFFL),
                         (toLong() << 32) | 0x88088888L );
    }
    @Override
    public boolean equals(Object obj) {
        if ((obj instanceof UniId)) {
            if (obj == this) {
                return true;
            }
            return ((UniId) obj).toLong() == toLong();
        }

        return false;
    }

    @Override
    public int hashCode() {
        long hc = toLong();
        // Folds the id into an int: the result is the low word plus the high word modulo 2^32. It
        // agrees with equals because both go through toLong.
        return (int) ((0xFFFFFFFF & hc) + (0xFFFFFFFF & (hc >> 32)));
    }

    public long toLong() {
        return bytesToLong(IdVal);
    }

    @Override
    public String toString() {
        return ByteUtil.bytesToString(IdVal);
    }
}
