/*
 * EditText that rejects typed or pasted text containing characters it treats as emoji.
 * beforeTextChanged saves the text before each edit, and onTextChanged checks the inserted span.
 * On a match, the saved text is restored, a toast is shown and the cursor moves to the end. The
 * selfChanging flag marks the restoring setText so its own change events are skipped.
 */
package com.dradenix.mjweather.ipc.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dradenix.mjweather.ipc.R;
import com.dradenix.tool.ToastTool;

public class EmojiFilterEditText extends EditText {
    public EmojiFilterEditText(Context context) {
        super(context);
        addWatcher();
    }

    public EmojiFilterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addWatcher();
    }

    public EmojiFilterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addWatcher();
    }

    /**
     * Snapshot taken before each user edit; it is the value restored when an insert is rejected.
     */
    private String previousText;
    private boolean selfChanging; // 避免陷入死循环的标识
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // 由自身 setText 触发的变化, 不处理.
            if (selfChanging) {
                selfChanging = false;
                return;
            }
            // A character outside the basic plane takes two chars as a surrogate pair, so one-char
            // inserts are skipped.
            if (count < 2) {
                // 新增字符少于两个时不检查
                return;
            }
            // Uses the insert start reported by the callback; the guard keeps subSequence from
            // going out of range.
            if (s.length() < start + count) {
                // 新增内容超出文本范围
                return;
            }
            String forbidContent = s.subSequence(start, start + count).toString();

            // 不允许输入的 emoji 表情
            if (containsEmoji(forbidContent)) {
                // Set before setText so the callbacks that setText triggers neither overwrite
                // previousText nor re-check the restored text.
                selfChanging = true;
                ToastTool.showToast(R.string.tip_emoji_input);
                setText(previousText);
                Editable text = getText();
                if (text instanceof Spannable) {
                    // Moves the cursor to the end of the restored text.
                    Selection.setSelection(text, text.length());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!selfChanging) {
                previousText = s.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void addWatcher() {
        this.addTextChangedListener(textWatcher);
    }

    /**
     * @param str 输入的字符
     * @return true 代表含有表情 false 代表不含有表情
     */
    public static boolean containsEmoji(String str) {
        // Scans char by char, so a surrogate pair is caught by its first half.
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char codePoint = str.charAt(i);
            if (!isValidChar(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符是否为允许输入的普通字符
     *
     * @param emoji 待检查的字符
     * @return true 允许输入; false 视为表情
     */
    private static boolean isValidChar(char emoji) {
        // A char fails these ranges, and counts as emoji, if it is a control code other than tab,
        // line feed or carriage return, a UTF-16 surrogate half (0xD800 to 0xDFFF), or 0xFFFE or
        // 0xFFFF. 0x0 is allowed explicitly.
        return (emoji == 0x0) ||
                (emoji == 0x9) ||
                (emoji == 0xA) ||
                (emoji == 0xD) ||
                ((emoji >= 0x20) && (emoji <= 0xD7FF)) ||
                ((emoji >= 0xE000) && (emoji <= 0xFFFD)) ||
                ((emoji >= 0x10000) && (emoji <= 0x10FFFF));
    }
}
