/*
 * One static method hashes the text with MessageDigest and formats the 16-byte digest one byte at
 * a time.
 */
package ixmebex.cn.dsns_znjj.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits.
 */
public class Md5Util {
    private Md5Util() {
    }

    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns a signed byte into 0-255 first; byte -1 becomes 255 and prints as
                // "ff".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not an expected path; it is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
