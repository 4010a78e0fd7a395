package com.ky.com.usdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The data cipher: what is sealed with a key opens only with that key and unaltered. */
public class AuthCode2Test {
    @Test
    public void opensWithItsKeyOnly() {
        String sealed = AuthCode2.authcodeEncode("{\"name\":\"玩家 1\"}", "k1");
        assertEquals("{\"name\":\"玩家 1\"}", AuthCode2.authcodeDecode(sealed, "k1"));
        assertNotEquals(sealed, AuthCode2.authcodeEncode("{\"name\":\"玩家 1\"}", "k1"));
        assertEquals("", AuthCode2.authcodeDecode(sealed, "k2"));
        String altered = sealed.substring(0, 10) + (sealed.charAt(10) == 'A' ? 'B' : 'A') + sealed.substring(11);
        assertEquals("", AuthCode2.authcodeDecode(altered, "k1"));
    }
}
