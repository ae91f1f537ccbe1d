package com.dradenix.mjad.base;

import android.os.Bundle;

/**
 * 打开原生落地页前，由广告所在的页面补充转场参数
 */
public interface IResetIntentParams {
    /**
     * @return 放进落地页 intent 的参数，可为 null
     */
    Bundle resetIntent();

    /**
     * @return 转场动画用的图片地址，没有时为 null
     */
    default String getTransUrl() {
        return null;
    }

    /**
     * @return 转场动画的起始 View，没有时为 null
     */
    default android.view.View getTransView() {
        return null;
    }
}
