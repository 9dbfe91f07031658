/*
 * Format checks for form input. Each method returns false for null. String.matches must match the
 * whole string, so a leading "+" or spaces make a check fail.
 */
package com.mitano.lib_userplatform.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 输入格式校验
 */
public class StringValidator {

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean IsCellNumber1(String str) {
        // Exactly eleven characters: a 1 followed by ten digits.
        return str != null && str.matches("1\\d{10}");
    }

    /**
     * 密码长度8-20位
     */
    public static boolean IsPasswLength(String str) {
        // Counts UTF-16 chars, so a character outside the BMP counts as two.
        return str != null && str.length() >= 8 && str.length() <= 20;
    }

    /**
     * 密码长度6-20位
     */
    public static boolean IsPasswLength6(String str) {
        return str != null && str.length() >= 6 && str.length() <= 20;
    }

    /**
     * 邮政编码：6位数字
     */
    public static boolean IsPostalcode(String str) {
        return str != null && str.matches("\\d{6}");
    }

    /**
     * 生日：yyyy-MM-dd的有效日期
     */
    public static boolean isBirthday(String str) {
        // The pattern checks the shape first, so the parser only sees four, two and two digits.
        if (str == null || !str.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Strict parsing rejects impossible dates, such as month 13 or day 30 of February, which
        // lenient parsing would roll over.
        format.setLenient(false);
        try {
            format.parse(str);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
