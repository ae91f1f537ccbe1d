/*
 * Uses the inherited icon-and-text ad style unchanged; setUpView does nothing beyond the parent
 * setup.
 */
package com.dradenix.mjad.common.view.creater.position;

import android.content.Context;
import android.view.View;

import com.dradenix.mjad.common.view.creater.style.AdIconTextViewCreater;

/**
 * @function 预警页底部广告位
 */

public class AdWarnUnderViewCreater extends AdIconTextViewCreater {

    public AdWarnUnderViewCreater(Context context) {
        super(context);
    }

    protected void setUpView(View view) {
        super.setUpView(view);
    }

}
