/*
 * Holds the tab skin's ready-to-use icons, title colours and titles in three public lists, on top
 * of AdClickDataControl for AdTab.
 */
package com.dradenix.mjad.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;

import com.dradenix.mjad.base.AdClickDataControl;
import com.dradenix.mjad.tab.data.AdTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部 tab 皮肤广告：已加载好的图标、标题颜色和标题（按 tab 顺序），以及展示和点击统计
 */
public class TabAdControl extends AdClickDataControl<AdTab> {
    /**
     * All three lists start empty, and index i in each refers to the same tab, so they must be
     * filled in the same order.
     */
    public List<StateListDrawable> drawables = new ArrayList<>();
    public List<ColorStateList> tabTitleColors = new ArrayList<>();
    public List<String> tabTitles = new ArrayList<>();

    public TabAdControl(Context context) {
        super(context);
    }
}
