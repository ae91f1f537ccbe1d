/*
 * Toast helpers. showImgToast inflates an image-and-text layout into a patched platform Toast and
 * shows it at once. The showToast overloads reuse one static MJTipView builder and update its
 * message and duration on each call. Because MJTipView drops tips while one is visible, rapid
 * calls show only the first.
 */
package com.dradenix.tool.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.dradenix.tool.R;

/**
 * Toast工具类
 */
public class ToastUtil {
    /**
     * Created on the first showToast call and then reused; later calls change only the message and
     * duration, so the mode stays TEXT.
     */
    private static MJTipView.Builder sBuilder;

    /**
     * 展示带图片的toast
     *
     * @param context  上下文
     * @param msId     展示的文字
     * @param img      图片资源，不大于0时不设置
     * @param duration Toast时长
     */
    public static void showImgToast(Context context, String msId, @DrawableRes int img, int duration) {

        Toast toast = new Toast(context);
        PatchedToast.patch(toast);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_img_toast, null);
        TextView content = (TextView) view.findViewById(R.id.content);
        // An image ID of zero or below leaves the image view untouched.
        if (img > 0) {
            ImageView toastImage = (ImageView) view.findViewById(R.id.toast_image);
            toastImage.setImageResource(img);
        }
        content.setText(msId);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.show();
    }


    public static void showImgToast(Context context, String msId, int duration) {
        // Passes 0 so no image is set.
        showImgToast(context, msId, 0, duration);
    }

    public static void showToast(Context context, String msId, int duration) {
        if (sBuilder == null) {
            sBuilder = PatchedToast.makeText(context, msId, duration);
        } else {
            sBuilder.message(msId);
            // Maps the length the same way PatchedToast.makeText does: LENGTH_LONG becomes 4500 ms
            // and any other value 3000 ms.
            sBuilder.duration(duration == Toast.LENGTH_LONG ? MJTipView.LONG_DELAY : MJTipView.SHORT_DELAY);
        }
        sBuilder.show();
    }

    public static void showToast(Context context, int resId, int duration) {
        if (sBuilder == null) {
            // ResUtil resolves the ID to a string before the builder is made.
            sBuilder = PatchedToast.makeText(context, ResUtil.getStringById(resId), duration);
        } else {
            sBuilder.message(ResUtil.getStringById(resId));
            sBuilder.duration(duration == Toast.LENGTH_LONG ? MJTipView.LONG_DELAY : MJTipView.SHORT_DELAY);
        }
        sBuilder.show();
    }

    public static void showToast(Context context, int resId) {
        if (sBuilder == null) {
            sBuilder = PatchedToast.makeText(context, ResUtil.getStringById(resId), Toast.LENGTH_SHORT);
        } else {
            sBuilder.message(ResUtil.getStringById(resId));
            // This overload always uses the short delay.
            sBuilder.duration(MJTipView.SHORT_DELAY);
        }
        sBuilder.show();
    }


}
