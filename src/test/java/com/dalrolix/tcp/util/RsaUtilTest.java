/*
 * Checks that RsaUtil makes a key pair with a modulus of at least 2048 bits, and that text sealed
 * with its public key comes back intact through the encoded private key.
 */
package com.dalrolix.tcp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.interfaces.RSAPublicKey;
import java.util.Map;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;

public class RsaUtilTest {

    @Test
    public void handshakeKeyIsAtLeast2048BitsAndOpensTheServersSealedAesKey() throws Exception {
        Map<String, Object> keyPair = RsaUtil.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.get("RSAPublicKey");
        assertTrue(publicKey.getModulus().bitLength() >= 2048);

        // Sealed with Bouncy Castle's plain "RSA" transformation, so decryptWithPrivateKey must
        // undo that same scheme for the text to round-trip.
        Cipher cipher = Cipher.getInstance("RSA", new BouncyCastleProvider());
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] sealed = cipher.doFinal("Ab3dEf6hIj9kLm2n".getBytes(StandardCharsets.UTF_8));
        byte[] opened = RsaUtil.decryptWithPrivateKey(sealed, RsaUtil.encodePrivateKey(keyPair));
        assertEquals("Ab3dEf6hIj9kLm2n", new String(opened, StandardCharsets.UTF_8));
    }
}
