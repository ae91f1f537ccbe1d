/*
 * Static shortcuts that show an MJTipView tip in failure, success or text-only mode, from either a
 * string or a string resource. Each resource overload resolves the text with the given context and
 * then delegates to its string overload.
 */
package com.dradenix.tool.toast;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * <p>提示框帮助类，提供统一样式的提示</p>
 */
public class MJTipHelper {
    /**
     * 错误提醒
     */
    public static void showFailTip(Context context, String message) {
        // Builder.show builds and shows in one step; the tip is dropped if another tip is still
        // showing.
        new MJTipView.Builder(context)
                .message(message)
                .showMode(MJTipView.TipMode.FAIL)
                .show();
    }

    /**
     * 成功提示
     */
    public static void showSuccessTip(Context context, String message) {
        new MJTipView.Builder(context)
                .message(message)
                .showMode(MJTipView.TipMode.SUCCESS)
                .show();
    }

    /**
     * 普通文本提示
     */
    public static void showTextTip(Context context, String message) {
        new MJTipView.Builder(context)
                .message(message)
                .showMode(MJTipView.TipMode.TEXT)
                .show();
    }

    /**
     * 错误提醒
     */
    public static void showFailTip(Context context, @StringRes int message) {
        // Resolves the resource ID through the context before delegating.
        showFailTip(context, context.getString(message));
    }

    /**
     * 成功提示
     */
    public static void showSuccessTip(Context context, @StringRes int message) {
        showSuccessTip(context, context.getString(message));
    }

    /**
     * 普通文本提示
     */
    public static void showTextTip(Context context, @StringRes int message) {
        showTextTip(context, context.getString(message));
    }
}
