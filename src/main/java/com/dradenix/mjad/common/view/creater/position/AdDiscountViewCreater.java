/*
 * Sizes the discount ad slot as a square: it reuses the inherited icon setup, then applies one
 * pixel size taken from ad_discount_width to the icon and to the gif view's maximum bounds.
 */
package com.dradenix.mjad.common.view.creater.position;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.view.creater.style.AdIconViewCreater;
import com.dradenix.tool.DeviceTool;

public class AdDiscountViewCreater extends AdIconViewCreater {


    public AdDiscountViewCreater(Context context) {
        super(context);
    }


    /**
     * The parent setup runs first, and only then is gifView sized. The same size goes to setIconWH
     * and mResizeHeight. Padding is added only on the left and bottom, both from
     * mj_ad_discount_pading, and is skipped when there is no gif view.
     */
    protected void setUpView(View view) {
        super.setUpView(view);
        int size = (int) DeviceTool.getDeminVal(R.dimen.ad_discount_width);
        setIconWH(size, size);
        mResizeHeight = size;
        if (gifView != null) {
            gifView.setMaxWidth(size);
            gifView.setMaxHeight(size);
            gifView.setPadding((int) DeviceTool.getDeminVal(R.dimen.mj_ad_discount_pading), 0, 0, (int) DeviceTool.getDeminVal(R.dimen.mj_ad_discount_pading));
        }
    }

}
