/*
 * Null-safe emptiness test where whitespace still counts as content.
 */
package com.nd.hilauncherdev.common.util;

public class StringUtil {

    /** null or "" */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
