/*
 * Adds nothing to AdCreaterMainCard1, so the top banner is built exactly like that main card
 * style.
 */
package com.dradenix.mjad.common.view.creater.style;

import android.content.Context;

import com.dradenix.mjad.common.view.creater.maincard.AdCreaterMainCard1;

/**
 * 天气首页顶部 banner：大图加标题，与首页卡片样式一相同
 */
public class AdStyleOneFrontTopCreater extends AdCreaterMainCard1 {
    public AdStyleOneFrontTopCreater(Context context) {
        super(context);
    }
}
