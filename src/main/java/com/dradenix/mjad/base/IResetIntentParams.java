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
}
