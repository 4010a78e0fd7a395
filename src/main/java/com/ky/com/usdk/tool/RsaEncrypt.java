/*
 * Builds an RSA public key from base64 X.509 text and encrypts strings with it into base64 with no
 * line breaks. generateKey makes random alphanumeric text from a SecureRandom, and getDefault
 * lazily builds one shared instance from a game parameter.
 */
package com.ky.com.usdk.tool;

import android.util.Base64;

import com.ky.com.usdk.model.AgentAdapter;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Seals the per-request key with the server's RSA public key (setting rsa_public_key in
 * usdk/UsdkConfig.properties, base64 X.509), PKCS#1 padding, base64 text.
 */
public class RsaEncrypt {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Built on the first getDefault call; it stays null when building fails, so a later call tries
     * again.
     */
    private static RsaEncrypt rsaEncrypt;
    private final PublicKey publicKey;

    public RsaEncrypt(String publicKeyBase64) throws Exception {
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT)));
    }

    public static synchronized RsaEncrypt getDefault() {
        if (rsaEncrypt == null) {
            try {
                rsaEncrypt = new RsaEncrypt(AgentAdapter.manager().getGameParam("rsa_public_key"));
            } catch (Exception e) {
                // A missing or malformed key reaches the caller as IllegalStateException named
                // after the setting.
                throw new IllegalStateException("rsa_public_key", e);
            }
        }
        return rsaEncrypt;
    }

    public static String generateKey(int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // Each character is drawn uniformly from the 62 in CHARS; len 16 gives 16 of them.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public String encrypt(String text) {
        try {
            // A new Cipher each call, since a Cipher holds state. PKCS#1 v1.5 caps plaintext at
            // the key size minus 11 bytes (245 bytes for a 2048-bit key), and longer text is
            // rethrown as IllegalStateException.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
