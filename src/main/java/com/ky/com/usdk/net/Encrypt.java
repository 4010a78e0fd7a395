/*
 * Prepares request bodies and reads response bodies according to four flags: request encryption,
 * request gzip, response decryption and response gzip. On the request side computeData encrypts
 * with AuthCode2 and then gzips. On the response side readNetStream gunzips first, falling back to
 * plain text, and then decrypts. The encryption switch and the key are static, so the last
 * constructor call and the last getKey call govern every static encode and decode. getKey must run
 * before encode or decode with encryption on, because it is the only code that assigns the key.
 */
package com.ky.com.usdk.net;

import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.RsaEncrypt;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * String key = getKey();
 * String encodeData = encode(data)
 * <p>
 * String result = readNetStream(is)
 * 1. 是否加密，是否压缩
 * 2.解密，解压缩.<p>
 * 返回的数据要根据是否压缩，是否加密解密<p>
 * 加密压缩的顺序:1.加密  2.压缩
 */
public class Encrypt {

    /**
     * Static, yet every constructor overwrites it.
     */
    static boolean isEncode;
    boolean isZip;
    boolean isResponseDecode;
    boolean isResponseZip;
    /**
     * Holds the plain 32-character key; getKey may hand out an RSA-encrypted copy instead.
     */
    private static String key;

    public Encrypt(boolean isEncode, boolean isZip, boolean isResponseDecode, boolean isResponseZip) {
        this.isEncode = isEncode;
        this.isZip = isZip;
        this.isResponseDecode = isResponseDecode;
        this.isResponseZip = isResponseZip;
    }

    /*
     生成密钥
    */
    public String getKey() {

        // Each call replaces the shared key, so anything encoded earlier decodes with the new key
        // afterwards.
        key = RsaEncrypt.generateKey(32);
        if (isEncode) {
            // The plain key stays in the field for AuthCode2, while the RSA-encrypted form is what
            // gets returned.
            return RsaEncrypt.getDefault().encrypt(key);
        } else {
            return key;
        }
    }
/*
 key如果不同的话，加密后的文件不同
*/

    public static String encode(String sourceStr) {
        String result = "";
        if (isEncode) {
            result = AuthCode2.authcodeEncode(sourceStr, key);
        } else {
            result = sourceStr;
        }
        return result;
    }

    /**
     * With encryption off, returns its input unchanged, null included.
     */
    public static String decode(String cipherStr) {
        String result = "";
        if (isEncode) {
            result = AuthCode2.authcodeDecode(cipherStr, key);
        } else {
            result = cipherStr;
        }
        return result;
    }

    /**
     * Returns null on any failure, which computeData then passes on as the body.
     */
    public static byte[] compress(byte[] input) {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(input);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            compress(bis, baos);
            // Closing a ByteArrayOutputStream has no effect, so its bytes are still readable after
            // the gzip stream has closed it.
            byte[] output = baos.toByteArray();
            baos.flush();
            baos.close();
            bis.close();
            return output;
        } catch (Exception e) {
            Logger.msg("数据压缩异常！");
            e.printStackTrace();
        }
        return null;
    }

    // GZIP 压缩输入流，写入输出流
    public static void compress(InputStream is, OutputStream os) throws Exception {
        GZIPOutputStream gos = new GZIPOutputStream(os);
        int count;
        byte data[] = new byte[1024];
        while ((count = is.read(data, 0, data.length)) != -1) {
            gos.write(data, 0, count);
        }

        // finish writes the gzip trailer, and close also closes the caller's output stream.
        gos.finish();

        gos.close();
    }

    /**
     * 先解压缩，然后解密
     */
    public String readNetStream(InputStream netIn) {
        return readNetStream(netIn, isResponseDecode, isResponseZip);
    }

    /**
     * Example: with isResponseZip true and a plain JSON body, unzip fails on the gzip header and
     * returns null. The stream is then reset and read again as UTF-8 text.
     */
    public static String readNetStream(InputStream netIn, boolean isResponseDecode, boolean isResponseZip) {
        String datas;
        if (isResponseZip) {
            // Marked, so a body that is not gzipped is read again from its start.
            BufferedInputStream in = new BufferedInputStream(netIn);
            // Marking with Integer.MAX_VALUE lets the buffer grow to the whole body, so reset
            // still works after unzip has consumed it.
            in.mark(Integer.MAX_VALUE);
            datas = unzip(in);
            if (datas == null) {
                try {
                    in.reset();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                datas = readFromNetStream(in);
            }
        } else {
            datas = readFromNetStream(netIn);
        }
        // Decrypts after decompressing, the reverse of the request order.
        if (isResponseDecode) {
            return Encrypt.decode(datas);
        }
        return datas;
    }

    /**
     * 读取网络数据流，存到ByteArrayOutputStream
     */

    public static String readFromNetStream(InputStream netIn) {
        // Reads to end of stream and decodes as UTF-8; returns null if reading throws.
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] temp = new byte[1024];
        int size = 0;
        try {
            while ((size = netIn.read(temp)) != -1) {
                result.write(temp, 0, size);
            }
            byte[] data = result.toByteArray();
            return new String(data, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                result.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 解压缩gzip数据包
     */

    public static String unzip(InputStream is) {
        try {
            if (is == null) {
                Logger.msg("没有输入流========");
                return null;
            }
            GZIPInputStream gunzip = new GZIPInputStream(new BufferedInputStream(is));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = gunzip.read(buffer)) > 0) {
                baos.write(buffer, 0, n);
            }
            gunzip.close();
            baos.close();

            // Uses the platform default charset, whereas readFromNetStream uses UTF-8.
            return new String(baos.toByteArray());
        } catch (IOException e) {
            Logger.msg("解压文件异常:" + e.getMessage());
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Only gzips; when isZip is false the result is null.
     */
    public static byte[] computeData(String data, String key, boolean isEncode, boolean isZip) {
        byte[] result = null;

        if (isZip) {
            result = compress(data.getBytes());
        }

        return result;
    }

    /**
     * Example: isEncode false and isZip true gives gzip of the default-charset bytes, while both
     * false gives UTF-8 bytes. encode checks the static switch, not this parameter, so with the
     * static switch off the text is not encrypted.
     */
    public static byte[] computeData(String data, boolean isEncode, boolean isZip) {
        byte[] result = null;
        if (isEncode || isZip) {
            String temp;
            if (isEncode) {
                temp = encode(data);
            } else {
                temp = data;
            }
            if (isZip) {
                result = compress(temp.getBytes());
            } else {
                result = temp.getBytes();
            }
        } else {
            try {
                result = data.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Round-trip demo with encryption on; getKey runs first so that encode and decode have a key.
     */
    public static void main(String args[]) {
        Encrypt encrypt = new Encrypt(true, false, false, false);
        encrypt.getKey();
        String data = "{\"apiToken\":\"<API_TOKEN>\",\"channel_id\":\"1001\",\"game_id\":\"233\",\"timestamp\":1511490857,\"from\":1,\"device\":{\"imei\":\"000000000000000\",\"deviceinfo\":\"||android6.0.1\",\"device\":2,\"userua\":\"Mozilla\\/5.0 (Linux; Android 6.0.1; Redmi 4X Build\\/MMB29M; wv) AppleWebKit\\/537.36 (KHTML, like Gecko) Version\\/4.0 Chrome\\/55.0.2883.91 Mobile Safari\\/537.36\",\"device_id\":\"000000000000000\"},\"user_info\":{\"mem_id\":\"92108\",\"channelId\":\"1001\",\"user_token\":\"<USER_TOKEN>\"}}\n";

        String midResult = encrypt.encode(data);
        System.out.println("midResult:" + midResult);
        String result = encrypt.decode(midResult);
        System.out.println("result:" + result);
    }
}
