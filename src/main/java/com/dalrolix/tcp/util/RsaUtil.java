/*
 * Generates a 2048-bit RSA key pair with the Bouncy Castle provider, exports its halves as Base64
 * text, and decrypts data with a Base64-encoded private key. The map from generateKeyPair links
 * the methods: the encode methods read it by the same string keys. decryptWithPrivateKey takes the
 * string that encodePrivateKey returns.
 */
package com.dalrolix.tcp.util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class RsaUtil {

    /**
     * 生成密钥对
     * @throws Exception
     */
    public static Map<String, Object> generateKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA",
                new BouncyCastleProvider());
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        // These string keys must match the ones read in encodePrivateKey and encodePublicKey,
        // which cast the values back to RSA key types.
        Map<String, Object> map = new HashMap<>(2);
        map.put("RSAPublicKey", publicKey);
        map.put("RSAPrivateKey", privateKey);
        return map;
    }

    /**
     * 用私钥解密
     *
     * @param data 已加密数据
     * @param privateKey 使用base64编码的私钥encodePrivateKey(Map<String, Object> keyMap)方法生成
     * @throws Exception
     */

    public static byte[] decryptWithPrivateKey(byte[] data, String privateKey) throws Exception{
        byte[] pri = Base64.decode(privateKey);
        // getEncoded on an RSA private key yields PKCS#8 bytes, which is why the decoded string is
        // wrapped in a PKCS8EncodedKeySpec.
        PKCS8EncodedKeySpec pkcs8 = new PKCS8EncodedKeySpec(pri);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA", new BouncyCastleProvider());
        PrivateKey prikey = keyFactory.generatePrivate(pkcs8);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm(), new BouncyCastleProvider());
        cipher.init(Cipher.DECRYPT_MODE, prikey);

        // 256 bytes is the ciphertext size of one 2048-bit RSA block, so each block is decrypted
        // on its own and the plaintexts are joined. For 512 bytes of input, doFinal runs at
        // offsets 0 and 256.
        int blockSize = 256;
        int bufSize = 256;
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 分段解密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > blockSize) {
                cache = cipher.doFinal(data, offSet, blockSize);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // Advances by bufSize, which equals blockSize, so consecutive blocks follow with no
            // gap or overlap.
            offSet = i * bufSize;
        }
        byte[] plainTextData = out.toByteArray();
        out.close();
        return plainTextData;
    }

    /**
     * 取得私钥
     * @return base64编码的私钥
     * @throws Exception
     */
    public static String encodePrivateKey(Map<String, Object> keyMap) throws Exception {
        RSAPrivateKey key = (RSAPrivateKey) keyMap.get("RSAPrivateKey");
        // Base64 of the key's standard encoding, the form decryptWithPrivateKey expects.
        return Base64.encode(key.getEncoded());
    }

    /**
     * 取得公钥
     * @return base64编码的公钥
     * @throws Exception
     */
    public static String encodePublicKey(Map<String, Object> keyMap) throws Exception {
        RSAPublicKey key = (RSAPublicKey) keyMap.get("RSAPublicKey");
        // For an RSA public key, getEncoded yields X.509 SubjectPublicKeyInfo bytes;
        // HandshakeHandler sends this text as ShakeHandReqBody.publicKey.
        return Base64.encode(key.getEncoded());
    }

}
