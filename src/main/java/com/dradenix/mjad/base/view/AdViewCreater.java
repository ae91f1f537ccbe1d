package com.dradenix.mjad.base.view;

import android.view.View;

/**
 * 把一条广告数据变成 view
 */
public interface AdViewCreater<T> {
    /**
     * 创建并填充 view，clickId 为本次请求的 session id
     */
    View createView(T data, String clickId);

    void fillData(T data, String clickId);

    /**
     * 用新数据刷新已有的 view
     */
    void update(T data, String clickId);
}
