/*
 * Null-or-empty test, and the MD5 hex of a text through MD5Util.
 */
package com.dralarex.education.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String getMD5Str(String text) {
        return MD5Util.encrypt_string(text);
    }
}
