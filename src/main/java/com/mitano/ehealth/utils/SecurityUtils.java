/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, using a fixed key and
 * UTF-8 text, and carries the ciphertext as lowercase hex. encrypt turns any failure into an
 * IllegalStateException, while decrypt lets its exceptions through, for example on bad hex or bad
 * padding.
 */
package com.mitano.ehealth.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * 通行证接口参数的加解密（AES/ECB/PKCS5Padding，密文为小写十六进制）
 */
public class SecurityUtils {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String KEY = "ehealth-passport";

	/**
	 * 加密
	 */
	public static String encrypt(String content) {
		try {
			// Padding fills whole 16-byte blocks: 5 bytes of text become one block, which is 32
			// hex characters.
			return Hex.encodeHexString(cipher(Cipher.ENCRYPT_MODE).doFinal(content.getBytes(UTF8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 解密
	 */
	public static String decrypt(String content) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Hex.decodeHex(content.trim().toCharArray())), UTF8);
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key's UTF-8 bytes are used as the AES key directly, so their count must be 16, 24 or
		// 32. Each call builds a new Cipher, so no Cipher is shared between threads.
		cipher.init(mode, new SecretKeySpec(KEY.getBytes(UTF8), "AES"));
		return cipher;
	}
}
