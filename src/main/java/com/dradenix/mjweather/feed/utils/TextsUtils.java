/*
 * Builds spannable text in which bracketed emotion codes are drawn as images supplied by SnsMgr.
 */
package com.dradenix.mjweather.feed.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.dradenix.tool.SnsMgr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextsUtils {
    public static SpannableString getEmojiText(Context context, String input) {
        if (TextUtils.isEmpty(input)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(input);
        // Matches a bracket pair around two to four characters other than ']', such as "[ab]" or
        // "[abcd]", but not "[a]" or "[abcde]". Each whole match, brackets included, is the lookup
        // key, and codes that have no bitmap stay as plain text.
        Pattern emotionPattern = Pattern.compile("\\[[^]]{2,4}\\]");
        Matcher variableMatcher = emotionPattern.matcher(input);
        while (variableMatcher.find()) {
            final Bitmap bm = SnsMgr.getInstance().getEmotion(variableMatcher.group());
            if (bm != null) {
                spannableString.setSpan(new ImageSpan(context, bm), variableMatcher.start(), variableMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
