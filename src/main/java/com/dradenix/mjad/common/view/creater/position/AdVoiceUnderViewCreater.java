/*
 * Sizes the bottom ad slot of the voice page: after the inherited icon setup, the gif view's
 * layout size, the icon size and mResizeHeight all get the x29 dimension.
 */
package com.dradenix.mjad.common.view.creater.position;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.view.creater.style.AdIconViewCreater;
import com.dradenix.tool.DeviceTool;

/**
 * @function 语音页底部广告位
 */

public class AdVoiceUnderViewCreater extends AdIconViewCreater {
    public AdVoiceUnderViewCreater(Context context) {
        super(context);
    }


    /**
     * The layout params are cast to LinearLayout.LayoutParams, so gifView must sit in a
     * LinearLayout. The params must be set back with setLayoutParams for the new size to apply.
     */
    protected void setUpView(View view) {
        super.setUpView(view);
        int size = (int) DeviceTool.getDeminVal(R.dimen.x29);
        //设置图标的大小
        LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) gifView.getLayoutParams();
        iconLayoutParams.width = ((int) DeviceTool.getDeminVal(R.dimen.x29));
        iconLayoutParams.height = ((int) DeviceTool.getDeminVal(R.dimen.x29));
        gifView.setLayoutParams(iconLayoutParams);

        //设置广告的大小
        mResizeHeight = size;
        setIconWH(size, size);
    }
}
