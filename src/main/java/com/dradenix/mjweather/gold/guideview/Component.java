package com.dradenix.mjweather.gold.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A guide view placed against a target rect. getAnchor picks an ANCHOR side, getFitPosition picks
 * a FIT alignment, and the offsets shift the result.
 */
public interface Component {
    int ANCHOR_LEFT = 1;//rect的左边
    int ANCHOR_TOP = 2;//rect的上边
    int ANCHOR_RIGHT = 3;//rect的右边
    int ANCHOR_BOTTOM = 4;//rect的下边
    int ANCHOR_OVER = 5;

    /**
     * Shape codes for the target highlight.
     */
    int ROUNDRECT = 0;
    int CIRCLE = 1;

    /**
     * Values returned by getFitPosition.
     */
    int FIT_START = 16;
    int FIT_END = 48;
    int FIT_CENTER = 32;

    /**
     * 在这里载入控件
     *
     * @return view
     */
    View getView(LayoutInflater inflater);//inflate view

    /**
     * 描述控件应该挂载到target的什么位置
     *
     * @return anchor
     */
    int getAnchor();

    /**
     * 描述控件应该对齐到target的什么位置
     *
     * @return fitPosition
     */
    int getFitPosition();

    /**
     * x轴偏移
     */
    int getXOffset();

    /**
     * y轴偏移
     */
    int getYOffset();

}
