package com.dradenix.mjweather.ipc.utils;

import com.dradenix.mjweather.ipc.view.EmojiFilterEditText;

/**
 * Emoji checks for user texts (nick names, comments).
 */
public class EmojiUtils {

    private EmojiUtils() {
    }

    /**
     * True when the text holds a character outside the allowed ranges (emoji), as
     * EmojiFilterEditText rejects on input.
     */
    public static boolean containsEmoji(String str) {
        return str != null && EmojiFilterEditText.containsEmoji(str);
    }
}
