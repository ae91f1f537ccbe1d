package com.dradenix.mjad.base;

import android.content.Context;

/**
 * 广告控制类的基类，持有创建它的 context（可能是 Activity）
 */
public class BaseAdControl {
    protected Context mContext;

    public BaseAdControl(Context context) {
        this.mContext = context;
    }
}
