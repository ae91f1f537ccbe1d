/*
 * Uses AdIconTextViewCreater unchanged; only a constructor is declared, so all layout comes from
 * the parent.
 */
package com.dradenix.mjad.common.view.creater.position;

import android.content.Context;

import com.dradenix.mjad.common.view.creater.style.AdIconTextViewCreater;

/**
 * @function 我的页动态菜单广告位：图标加标题
 */
public class AdMenuOneViewCreater extends AdIconTextViewCreater {
    public AdMenuOneViewCreater(Context context) {
        super(context);
    }
}
