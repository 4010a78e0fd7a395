/*
 * Builds and checks MD5 signatures over a string map: generateNormalizedString flattens the map
 * into one sorted key=value string, generateSign wraps it with the secret key on both sides and
 * hashes it, and checkSign recomputes that signature and compares it with the map's own "sign"
 * entry.
 */
package com.fenmetix.libsupersdk.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 加密工具
 *
 */
public class EncryptUtil {

    /**
     * 生成签名
     */
    public static String generateSign(Map<String, String> content, String key) {
        // The "sign" entry is skipped, so a map that already carries its signature hashes the same
        // as one without it.
        return MD5Util.MD5(key + generateNormalizedString(content, "sign") + key);
    }

    /**
     * 生成规范化的字符串
     */
    public static final String generateNormalizedString(
            Map<String, String> content, String skipKey) {
        Set<String> keys = content.keySet();
        List<String> keyList = new ArrayList<String>(keys);
        // Keys go in natural String order and pairs are joined with no separator, so {b:"1",
        // a:null} yields "a=b=" followed by the Base64 of "1".
        Collections.sort(keyList);

        StringBuilder nomalizedContent = new StringBuilder();
        for (String key : keyList) {
            if (key.equals(skipKey)) {
                continue;
            }
            String value = content.get(key);
            nomalizedContent.append(key).append('=');
            if (value != null) {
                value = Base64Util.encode(value.getBytes());
            } else {
                value = "";
            }
            nomalizedContent.append(value);
        }

        return nomalizedContent.toString();
    }

    /**
     * 检查签名内容是否一致
     */
    public static boolean checkSign(Map<String, String> content, String key) {
        if (content.containsKey("sign")) {
            String sign = content.get("sign");
            String expected = generateSign(content, key);
            if (sign == null || expected == null) {
                return false;
            }
            Charset utf8 = Charset.forName("UTF-8");
            // An exact byte match, so a sign that differs only in letter case fails.
            return MessageDigest.isEqual(sign.getBytes(utf8), expected.getBytes(utf8));
        }
        return false;
    }

}
