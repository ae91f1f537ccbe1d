package com.dradenix.mjad.base;

import android.content.Context;

import com.dradenix.mjad.base.data.MojiRecordData;

/**
 * 广告控制类的基类，持有创建它的 context（可能是 Activity）
 */
public class BaseAdControl {
    protected Context mContext;
    /**
     * 当前的广告数据，与 AbsAdDataControl 的 getAdInfo() 相同
     */
    protected MojiRecordData adInfo;

    public BaseAdControl(Context context) {
        this.mContext = context;
    }
}
