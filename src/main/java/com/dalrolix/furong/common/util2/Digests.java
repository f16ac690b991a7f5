/*
 * Computes MD5 digests and renders them as lowercase hex. Both nested classes route through
 * Md5Hex.md5Hex, which pairs a fresh MessageDigest from md5() with toHex.
 */
package com.dalrolix.furong.common.util2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digests {

    public static class Md5Hex {

        /**
         * 小写十六进制的MD5
         */
        public static String md5Hex(byte[] data) {
            return toHex(md5().digest(data));
        }
    }

    public static class Md5 {

        public static String md5Hex(byte[] data) {
            return Md5Hex.md5Hex(data);
        }
    }

    /**
     * Returns a new instance on each call, so callers never share digest state; Md5Utils also uses
     * it for streamed hashing.
     */
    static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble comes first, and masking with 0xF keeps the sign of negative bytes
            // out, e.g. byte -1 (0xFF) gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
