/*
 * Builds an ad "blocking" popup from an AdBlocking's image drawable and hosts it in a full-screen
 * dialog. create inflates the layout and sizes the image. It then adds a 26dp close button, placed
 * by close_button_position and shifted by any width the image leaves unused. A valid GDT ad gets
 * the layout nested in a NativeAdContainer. create_dialog then shows whichever root view create
 * returned.
 */
package com.dradenix.mjad.tab;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dradenix.mjad.R;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.tab.data.AdBlocking;
import com.dradenix.mjad.view.AdTagViewResize;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class BlockingViewCreater {

    /**
     * Holds the views create produces so callers can wire them up: the root (possibly the
     * NativeAdContainer), the ad image, the close button and the ad tag.
     */
    public static class BlockingView {

        public ViewGroup view;

        public ImageView blocking;

        public ImageView close;

        public AdTagViewResize mAdTagView;

    }

    /**
     * Reads the intrinsic size of blocking.blocking, so that drawable must be non-null with
     * non-zero intrinsic width, and non-zero height on the capped branch, or the integer divisions
     * throw.
     */
    @Nullable
    public static BlockingView create(Context context, AdBlocking blocking) {

        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_ad_blocking, null);

        ImageView imageView = view.findViewById(R.id.iv_blocking);
        AdTagViewResize mAdTagView = view.findViewById(R.id.adTextWithTagView);
        // Reuses the image's layout params from the inflated XML, cast to RelativeLayout params,
        // and only creates wrap-content params when none exist.
        RelativeLayout.LayoutParams layoutParams;
        if (imageView.getLayoutParams() != null) {
            layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        } else {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
        }

        // Horizontal space the image leaves unused when capped by height; stays 0 on every other
        // path.
        int leftMargin = 0;

        // Only the my-page or home-page positions with third-party API priority use the fixed API
        // width; everything else scales the drawable by density.
        if (blocking.position != null && (blocking.position == MojiAdPosition.POS_BLOCKING_TAB_MY_PAGE || blocking.position == MojiAdPosition.POS_BLOCKING_TAB_HOME_PAGE) &&
                blocking.adPositionStat != null && blocking.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {

            MJLogger.d("BLOCKING_API", "img width: " + blocking.blocking.getIntrinsicWidth() +
                    "   ,img height: " + blocking.blocking.getIntrinsicHeight());

            layoutParams.width = AdBlocking.BLOCKING_WIDTH_API;

            int maxHeight = (int) DeviceTool.getDeminVal(R.dimen.x400);
            // Example: with a width of 600, a 300x600 drawable and a max of 400, curHeight is
            // 1200, so height becomes 400 and leftMargin is 600 - 400*300/600 = 400.
            int curHeight = layoutParams.width * blocking.blocking.getIntrinsicHeight() / blocking.blocking.getIntrinsicWidth();
            if (curHeight <= maxHeight) {
                //按照正常比例显示
                layoutParams.height = curHeight;
            } else {
                //按照最大高度显示
                layoutParams.height = maxHeight;
                //计算宽度上多出的空白
                leftMargin = AdBlocking.BLOCKING_WIDTH_API - maxHeight * blocking.blocking.getIntrinsicWidth() / blocking.blocking.getIntrinsicHeight();
            }

            MJLogger.d("BLOCKING_API", "view width: " + layoutParams.width + "   ,view height: " + layoutParams.height);

        } else {
            //宽度不超过最大宽度
            layoutParams.width = (int) Math.min(AdBlocking.BLOCKING_WIDTH, blocking.blocking
                    .getIntrinsicWidth() * DeviceTool.getDensity() / 2);

            //按比例显示高度
            layoutParams.height = layoutParams.width * blocking.blocking.getIntrinsicHeight() / blocking.blocking.getIntrinsicWidth();
        }

        imageView.setImageDrawable(blocking.blocking);

        // The close button is built in code with a fixed id so callers and layout rules can refer
        // to it.
        ImageView btn = new ImageView(context);
        btn.setId(R.id.iv_blocking_close);
        btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        RelativeLayout.LayoutParams lp_btn = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_btn.width = DeviceTool.dp2px(26);
        lp_btn.height = DeviceTool.dp2px(26);

        // For the same two positions under third-party SDK priority, forces the close button below
        // the image by overwriting close_button_position on the passed-in object.
        if (blocking.position != null && (blocking.position == MojiAdPosition.POS_BLOCKING_TAB_MY_PAGE || blocking.position == MojiAdPosition.POS_BLOCKING_TAB_HOME_PAGE) &&
                blocking.adPositionStat != null && blocking.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            blocking.close_button_position = 2;
        }

        // Half of the unused width goes to the button, and the same half is added to the ad tag's
        // margin below.
        applyCloseButtonLayout(blocking.close_button_position, lp_btn, leftMargin / 2);

        // Falls back to the bundled close icon and switches to CENTER_CROP so it fills the 26dp
        // square.
        if (blocking.close != null) {
            btn.setImageDrawable(blocking.close);
        } else {
            btn.setScaleType(ImageView.ScaleType.CENTER_CROP);
            btn.setImageResource(R.drawable.ad_blocking_close);
        }


        // The tag's params are cast to RelativeLayout params from the XML; it keeps a 10dp inset
        // plus half the unused width and is filled from the blocking control's ad info.
        if (mAdTagView != null) {
            RelativeLayout.LayoutParams advertiseParams = (RelativeLayout.LayoutParams) mAdTagView.getLayoutParams();
            int density = DeviceTool.dp2px(10);
            advertiseParams.leftMargin = density + leftMargin / 2;
            mAdTagView.setAdCommon(blocking.mBlockingControl.getAdInfo()).checkLogoAndTag();
        }

        btn.setLayoutParams(lp_btn);

        // Added to the inflated root so its RelativeLayout rules resolve against iv_blocking in
        // the same parent.
        view.addView(btn);
        BlockingView result = new BlockingView();

        // When true, result.view is the NativeAdContainer, not the inflated layout, and the
        // inflated layout becomes its child.
        if (blocking.isGTDValid()) {
            NativeAdContainer gdtView = new NativeAdContainer(context);
            gdtView.setId(R.id.gdt_ad_container);
            gdtView.addView(view);
            result.view = gdtView;
        } else {
            result.view = view;
        }

        result.blocking = imageView;
        result.close = btn;
        result.mAdTagView = mAdTagView;
        return result;
    }

    /**
     * Shows the view full screen: the status bar is made transparent, and when a window exists its
     * decor padding is cleared and its size set to match parent. Touches outside the content do
     * not dismiss it.
     */
    @SuppressLint("InlinedApi")
    public static Dialog create_dialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.Theme_alarm_alert);
        Window his_dialog_window = dialog.getWindow();
        DeviceTool.setTransparentStatusBar(his_dialog_window);
        WindowManager.LayoutParams his_manager_params;
        if (his_dialog_window != null) {
            his_dialog_window.getDecorView().setPadding(0, 0, 0, 0);
            his_manager_params = his_dialog_window.getAttributes();
            his_manager_params.width = WindowManager.LayoutParams.MATCH_PARENT;
            his_manager_params.height = WindowManager.LayoutParams.MATCH_PARENT;
            his_dialog_window.setAttributes(his_manager_params);
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Rules: 0 puts the button at the top-right of iv_blocking, 1 at the top-left, and 2 centers
     * it below with an x30 gap. Other values add no rules. For the corners, a negative margin of
     * 50dp plus the given margin pulls the button back over the image edge.
     */
    private static void applyCloseButtonLayout(int closePosition, RelativeLayout.LayoutParams lp_btn, int margin){
        switch (closePosition) {
            case 0://右上角
                lp_btn.setMargins(-DeviceTool.dp2px(50) - margin, 0, 0, 0);
                lp_btn.addRule(RelativeLayout.RIGHT_OF, R.id.iv_blocking);
                lp_btn.addRule(RelativeLayout.ABOVE, R.id.iv_blocking);
                break;
            case 1://左上角
                lp_btn.setMargins(0, 0, -DeviceTool.dp2px(50) - margin, 0);
                lp_btn.addRule(RelativeLayout.LEFT_OF, R.id.iv_blocking);
                lp_btn.addRule(RelativeLayout.ABOVE, R.id.iv_blocking);
                break;
            case 2://底部
                lp_btn.addRule(RelativeLayout.BELOW, R.id.iv_blocking);
                lp_btn.setMargins(0, (int) DeviceTool.getDeminVal(R.dimen.x30), 0, 0);
                lp_btn.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.iv_blocking);
                break;
        }
    }
}
