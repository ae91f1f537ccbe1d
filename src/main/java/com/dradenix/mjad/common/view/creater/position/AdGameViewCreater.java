/*
 * Game entry icon creator that sizes the icon, the resize height and any gif view to the square
 * discount-entry dimension.
 */
package com.dradenix.mjad.common.view.creater.position;

import android.content.Context;
import android.view.View;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.view.creater.style.AdIconViewCreater;
import com.dradenix.tool.DeviceTool;

/**
 * @function 游戏入口图标广告位，与折扣入口同样大小
 */
public class AdGameViewCreater extends AdIconViewCreater {
    public AdGameViewCreater(Context context) {
        super(context);
    }

    protected void setUpView(View view) {
        super.setUpView(view);
        // One dimen value gives both sides, so the icon stays square. The gif view is capped only
        // when it exists after super.setUpView.
        int size = (int) DeviceTool.getDeminVal(R.dimen.ad_discount_width);
        setIconWH(size, size);
        mResizeHeight = size;
        if (gifView != null) {
            gifView.setMaxWidth(size);
            gifView.setMaxHeight(size);
        }
    }
}
