/*
 * Validates email and mainland phone input and counts text width with wide characters doubled.
 */
package com.dradenix.tool;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class RegexUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * 中国大陆手机号：1 开头、第二位 3-9 的 11 位数字
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmail(String text) {
        // Null or empty gives false; the text is trimmed first, so surrounding spaces still match.
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return !TextUtils.isEmpty(text) && PHONE.matcher(text.trim()).matches();
    }

    /**
     * 字符长度：ASCII 字符记 1，汉字等其它字符记 2
     */
    public static int getCharLength(CharSequence text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts UTF-16 units: "ab中" gives 4, and an emoji stored as a surrogate pair also
            // gives 4.
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }
}
