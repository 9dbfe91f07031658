/*
 * Static helpers for Base64 without line breaks, MD5 digests, and conversion between bytes and hex
 * text; AuthManager pairs md5 with toHex to fingerprint an app key and uses fromHex to turn hex
 * keys and flags back into bytes.
 */
package cn.gartevo.xhealth.authentication;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 封装常用的编码和摘要
 * 
 */
@SuppressLint("NewApi")
public final class CryptoUtil {

	/**
	 * BASE64编码
	 * 
	 * @param input 要编码的二进制数据
	 * @return 编码后的数据
	 */
	@SuppressLint("NewApi")
	public static String toBase64(byte[] input) {
		// Base64.DEFAULT breaks long output into lines; removing each newline gives one unbroken
		// string.
		return Base64.encodeToString(input, Base64.DEFAULT).replaceAll("\\n",
				"");
	}

	/**
	 * 将十六进制转换为二进制
	 * 
	 * @param hex 要转换的十六进制字符串
	 * @return 转换后的二进制数据，空字符串返回null
	 */
	public static byte[] fromHex(String hex) {
		if (hex.length() > 0) {
			byte[] bytes = new byte[hex.length() / 2];
			int j = 0;
			// Each byte comes from two digits, high nibble first: "1F" gives (1<<4)+15 = 31. An
			// odd trailing digit is ignored, and a non-hex digit throws NumberFormatException.
			for (int i = 0; i < (hex.length() / 2); i++) {
				j = i << 1;
				bytes[i] = (byte) ((Integer.parseInt(hex.substring(j, j + 1),
						16) << 4) + Integer.parseInt(hex.substring(j + 1,
						j + 2), 16));
			}
			return bytes;
		} else {
			return null;
		}
	}

	/**
	 * MD5 摘要
	 * 
	 * @param input 输入的二进制比特流
	 * @return MD5摘要
	 * @throws NoSuchAlgorithmException 不支持MD5时抛出的异常
	 */
	public static byte[] md5(byte[] input) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(input);
		return md.digest();
	}

	/**
	 * 将字节转换为大写十六进制字符串
	 * 
	 * @param input 输入的二进制比特流
	 * @return 转换后的字符串
	 */
	public static String toHex(byte[] input) {
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < input.length; i++) {
			// Masking with 0xff turns a negative byte such as -1 into 255, so it prints as "ff";
			// single digits are padded, so 10 becomes "0A".
			String s = Integer.toHexString(input[i] & 0xff);
			if (s.length() == 1) {
				s = '0' + s;
			}
			buff.append(s.toUpperCase());
		}
		return buff.toString();
	}
}
