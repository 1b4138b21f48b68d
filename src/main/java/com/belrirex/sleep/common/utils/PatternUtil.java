/*
 * Regex checks for an 11-digit number starting with 1 and for a short name; each returns false for
 * null before matching, and Pattern.matches compiles its pattern on every call.
 */
package com.belrirex.sleep.common.utils;

import java.util.regex.Pattern;

public class PatternUtil {

    /**
     * 11位手机号
     */
    public static boolean isMobilePhone(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    /**
     * 昵称：中文、字母、数字或下划线，1到16个字符
     */
    public static boolean isValidScaleName(String name) {
        return name != null && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{1,16}$", name);
    }
}
