package com.dradenix.tool;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastTool {

    private static Context context = AppDelegate.getAppContext();

    private static Toast toast = null;

    public static synchronized void showToast(String str, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, str, duration);

            int height = DeviceTool.getScreenHeight();
            if (height >= 720) {
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, height / 4);
            }
        } else {
            toast.setText(str);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static synchronized void showToast(int stringId, int duration) {
        CharSequence text = context.getResources().getText(stringId);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String str = text.toString();
        if (toast == null) {
            toast = Toast.makeText(context, str, duration);

            int height = DeviceTool.getScreenHeight();
            if (height >= 720) {
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, height / 4);
            }
        } else {
            toast.setText(str);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(context.getString(resId), Toast.LENGTH_SHORT);
    }

}
