/*
 * Both directions derive the same key pair from keys(key). crypt only XORs data with a keystream,
 * so the same function encrypts and decrypts. Encoding puts a 26-byte ASCII header (ten zero
 * digits, then a 16-hex check) in front of the UTF-8 text. It encrypts the whole with a key salted
 * by a fresh 4-character keyc and prefixes keyc to the base64. Decoding reverses these steps and
 * returns "" at the first mismatch.
 */
package com.ky.com.usdk.net;

import android.util.Base64;

import com.ky.com.usdk.tool.Md5Util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The "authcode" stream cipher of the request and answer data: an RC4-like keystream from md5s
 * of the key, a 4-character salt in front, an expiry (0: none) and a check of md5(text + key)
 * inside, base64 text.
 */
public class AuthCode2 {
    private static final int CKEY_LENGTH = 4;

    public static String authcodeEncode(String source, String key) {
        String[] keys = keys(key);
        // Keeps the last 4 of the 32 hex characters. Because keyc enters the crypt key, encoding
        // the same source twice gives different output.
        String keyc = Md5Util.md5(System.nanoTime() + "" + Math.random()).substring(32 - CKEY_LENGTH);
        byte[] text = source.getBytes(StandardCharsets.UTF_8);
        byte[] head = ("0000000000" + Md5Util.md5(source + keys[1]).substring(0, 16)).getBytes(StandardCharsets.US_ASCII);
        byte[] plain = Arrays.copyOf(head, head.length + text.length);
        System.arraycopy(text, 0, plain, head.length, text.length);
        byte[] out = crypt(plain, keys[0] + Md5Util.md5(keys[0] + keyc));
        // A 5-byte source makes 31 bytes, which is 44 base64 characters with "==". Stripping the
        // padding leaves 42, and keyc brings the total to 46.
        return keyc + Base64.encodeToString(out, Base64.NO_WRAP).replace("=", "");
    }

    /**
     * Returns "" when the text is not sealed with this key.
     */
    public static String authcodeDecode(String cipher, String key) {
        if (cipher == null || cipher.length() < CKEY_LENGTH) {
            return "";
        }
        String[] keys = keys(key);
        String keyc = cipher.substring(0, CKEY_LENGTH);
        byte[] plain;
        try {
            plain = crypt(Base64.decode(cipher.substring(CKEY_LENGTH), Base64.DEFAULT), keys[0] + Md5Util.md5(keys[0] + keyc));
        } catch (IllegalArgumentException e) {
            return "";
        }
        // Anything shorter than the 26-byte header cannot hold an expiry and a check.
        if (plain.length < 26) {
            return "";
        }
        String text = new String(plain, 26, plain.length - 26, StandardCharsets.UTF_8);
        String check = new String(plain, 10, 16, StandardCharsets.US_ASCII);
        long expiry;
        try {
            expiry = Long.parseLong(new String(plain, 0, 10, StandardCharsets.US_ASCII));
        } catch (NumberFormatException e) {
            return "";
        }
        // The expiry is in Unix seconds, and 0 means it never expires. authcodeEncode always
        // writes 0.
        boolean live = expiry == 0 || expiry > System.currentTimeMillis() / 1000;
        // A wrong key decrypts to bytes that fail this check, so the result is "" rather than
        // garbage.
        return live && check.equals(Md5Util.md5(text + keys[1]).substring(0, 16)) ? text : "";
    }

    /**
     * keys[0] feeds only the crypt key, and keys[1] feeds only the md5 check.
     */
    private static String[] keys(String key) {
        String k = Md5Util.md5(key);
        return new String[]{Md5Util.md5(k.substring(0, 16)), Md5Util.md5(k.substring(16, 32))};
    }

    /**
     * This is RC4's key schedule over the 64-character key (keys[0] plus a 32-character md5),
     * followed by its output loop, restarted on every call.
     */
    private static byte[] crypt(byte[] data, String cryptkey) {
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + cryptkey.charAt(i % cryptkey.length())) % 256;
            int t = box[i];
            box[i] = box[j];
            box[j] = t;
        }
        byte[] result = new byte[data.length];
        for (int i = 0, a = 0, j = 0; i < data.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int t = box[a];
            box[a] = box[j];
            box[j] = t;
            result[i] = (byte) (data[i] ^ box[(box[a] + box[j]) % 256]);
        }
        return result;
    }
}
