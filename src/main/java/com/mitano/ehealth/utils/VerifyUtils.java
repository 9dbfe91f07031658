/*
 * Checks input against regexes that must match the whole string: "abc12345" passes as a password,
 * "abcdefgh" fails for lack of a digit, and "13812345678" passes as a phone number.
 */
package com.mitano.ehealth.utils;

/**
 * 输入校验
 */
public class VerifyUtils {

	/**
	 * 密码：8-14位，只含字母和数字，且两者都有
	 */
	public static boolean checkPassword(String password) {
		return password != null && password.matches("(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{8,14}");
	}

	/**
	 * 手机号：11位，1开头，第二位3-9
	 */
	public static boolean checkPhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
