/*
 * Encrypt turns UTF-8 text into the lowercase hex of its cipher text, and Decrypt reverses that.
 * Each call builds a new Cipher, so the methods share no cipher state.
 */
package com.mitano.lib_userplatform.common;

import android.content.Context;

import org.apache.commons.codec.binary.Hex;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用户平台参数的加解密：AES/ECB/PKCS5Padding，密文为小写十六进制。与应用的SecurityUtils和服务端使用同一密钥。
 */
public class AesUtils {

    private static final String KEY = "ehealth-passport";

    public static String Encrypt(String src, Context context) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        // Hex.encodeHex produces lowercase digits by default.
        return new String(Hex.encodeHex(cipher.doFinal(src.getBytes("UTF-8"))));
    }

    public static String Decrypt(String src, Context context) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        // trim drops whitespace around the body before the hex is decoded. Odd-length or non-hex
        // input throws, and so does input with bad padding.
        return new String(cipher.doFinal(Hex.decodeHex(src.trim().toCharArray())), "UTF-8");
    }
}
