/*
 * Dialog that sizes and places its own window in onCreate: narrower than the screen and anchored
 * to the bottom edge.
 */
package com.dradenix.tool.permission;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dradenix.tool.DeviceTool;

/**
 * 权限申请说明对话框：屏幕底部、左右留边
 */
class RationalDialog extends Dialog {

    RationalDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // getWindow() can be null, for example when the dialog has no window; in that case the
        // default layout is kept.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Leaves 32 dp of the screen width unused; on a 1080 px wide screen at density 3 the
            // dialog is 1080 - 96 = 984 px wide.
            params.width = DeviceTool.getScreenWidth() - DeviceTool.dp2px(32);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            // With BOTTOM gravity, y is an offset from the bottom edge, so the dialog sits 16 dp
            // above it.
            params.y = DeviceTool.dp2px(16);
            window.setAttributes(params);
        }
    }
}
