package com.dradenix.tool;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

public class TextUtil {
    public static CharSequence concat(String defaultStr, CharSequence... text) {

        if (text.length == 0)
            return defaultStr;

        boolean spanned = false;
        for (int i = 0; i < text.length; i++) {
            if (text[i] instanceof Spanned) {
                spanned = true;
                break;
            }
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length; i++) {
            if (!TextUtils.isEmpty(text[i]) && !(text[i].equals("null"))) {
                sb.append(text[i]);
            }
        }
        if (!spanned) {
            String result = sb.toString();
            return result.equals("") ? defaultStr : result;
        }

        SpannableString sp = new SpannableString(sb);
        int pos = 0;

        for (int i = 0; i < text.length; i++) {
            if (TextUtils.isEmpty(text[i]) || text[i].equals("null"))
                continue;
            int len = text[i].length();
            if (text[i] instanceof Spanned)
                TextUtils.copySpansFrom((Spanned) text[i], 0, len, Object.class, sp, pos);
            pos += len;
        }
        return new SpannedString(sp);
    }
}
