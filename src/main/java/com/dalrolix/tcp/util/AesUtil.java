/*
 * Encrypts and decrypts a whole byte array with one doFinal call each, building a new Cipher from
 * the string key on every call.
 */
package com.dalrolix.tcp.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，密钥为握手得到的字符串（UTF-8 字节，16 位）。
 */
public class AesUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static byte[] encrypt(String key, byte[] data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    public static byte[] decrypt(String key, byte[] data) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key's UTF-8 bytes must be 16, 24 or 32 long, or init throws. Decrypting with the
        // wrong key or bad padding also throws.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
