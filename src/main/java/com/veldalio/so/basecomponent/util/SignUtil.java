package com.veldalio.so.basecomponent.util;

/**
 * The sign of the app-distribution calls: the same MD5 hex digest as HashUtil.
 */
public final class SignUtil {
    private SignUtil() {
    }

    public static String encrypt(String text) {
        return HashUtil.hash(text);
    }
}
