/*
 * Formats a byte count as text in the largest binary unit it reaches, from B up to TB, with at
 * most two decimals.
 */
package com.dradenix.mjad.util;

import java.text.DecimalFormat;

public class StringUtils {
    private static String formatHumanSize(long bytes, long digits, String sfx) {
        double high = bytes;
        if (digits > 1) {
            high /= digits;
        }
        return (new DecimalFormat("#.##")).format(high) + " " + sfx;
    }

    public static String bytesToHuman(long bytes) {
        long kb = 1;
        kb = kb << 10;
        long mb = kb << 10;
        long gb = mb << 10;
        long tb = gb << 10;
        long[] digits = {tb, gb, mb, kb, 1};
        String[] units = new String[]{"TB", "GB", "MB", "KB", "B"};
        // Zero and negative counts give "0 B". Any count of 1 or more reaches the final unit of 1,
        // so the result is never null.
        if (bytes < 1) {
            return "0 " + units[4];
        }
        String result = null;
        // Example: 1536 is below TB, GB and MB but at least 1024, so it is printed as 1536/1024,
        // which is "1.5 KB".
        for (int i = 0; i < digits.length; i++) {
            long digit = digits[i];
            if (bytes >= digit) {
                result = formatHumanSize(bytes, digit, units[i]);
                break;
            }
        }

        return result;
    }
}
