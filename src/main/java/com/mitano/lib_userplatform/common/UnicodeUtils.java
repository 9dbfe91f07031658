package com.mitano.lib_userplatform.common;

/**
 * 把字符串中的\\uXXXX转义还原为字符
 */
public class UnicodeUtils {

    public static String decodeUnicode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c == '\\' && i + 5 < str.length() && str.charAt(i + 1) == 'u'
                    && str.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
                // One escape gives one UTF-16 char, so a surrogate pair arrives as two escapes.
                sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }
}
