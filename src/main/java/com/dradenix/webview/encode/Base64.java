package com.dradenix.webview.encode;

/**
 * Base64 for the H5 pay and secret data; the flags are those of android.util.Base64 (0 DEFAULT,
 * 2 NO_WRAP, ...).
 */
public class Base64 {

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
