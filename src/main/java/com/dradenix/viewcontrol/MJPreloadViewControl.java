package com.dradenix.viewcontrol;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view control whose view can be made ahead of use (the weather page cards are preloaded). The
 * view comes from directCreateView when the subclass builds it in code, else from the layout of
 * getResLayoutId; it is made once, gets the layout params of onGenerateLayoutParams, and then
 * onCreatedView and onBindView run on it once.
 */
public abstract class MJPreloadViewControl<T> extends MJViewControl<T> {

    private View mPreloadView;

    public MJPreloadViewControl(Context context) {
        super(context);
    }

    /**
     * 代码创建布局，返回null时使用getResLayoutId的布局
     */
    protected View directCreateView(Context context) {
        return null;
    }

    /**
     * 布局参数，返回null时不设置
     */
    protected ViewGroup.LayoutParams onGenerateLayoutParams(View child) {
        return null;
    }

    /**
     * 布局创建后只调用一次，做与数据无关的初始化
     */
    public abstract void onBindView(View view);

    @Override
    public View createView() {
        if (mPreloadView == null) {
            View view = directCreateView(getContext());
            if (view == null) {
                // inflates getResLayoutId and calls onCreatedView
                view = super.createView();
            } else {
                onCreatedView(view);
            }
            if (view == null) {
                return null;
            }
            ViewGroup.LayoutParams params = onGenerateLayoutParams(view);
            if (params != null) {
                view.setLayoutParams(params);
            }
            mPreloadView = view;
            onBindView(view);
        }
        return mPreloadView;
    }

    @Override
    public View getView() {
        return mPreloadView != null ? mPreloadView : super.getView();
    }
}
