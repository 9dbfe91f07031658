package com.mitano.ehealth.utils;

import com.mitano.lib_userplatform.common.UnicodeUtils;

/**
 * 编码转换
 */
public class EncodeUtils {

	/**
	 * 把字符串中的 \\uXXXX 转义还原为字符，其余内容原样保留（账号库 UnicodeUtils 的同一解码）
	 */
	public static String decodeUnicode(String str) {
		return UnicodeUtils.decodeUnicode(str);
	}
}
