package com.dradenix.viewcontrol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the view controls: inflates getResLayoutId() once in createView, lets the subclass look up
 * its views in onCreatedView, and hands each data item to onBindViewData through fillData.
 */
public abstract class MJViewControl<T> implements IViewControl<T> {

    protected Context mContext;

    private LayoutInflater mInflater;

    private View mView;

    private T mData;

    private Bitmap mShareBitmap;

    public MJViewControl(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 布局id，为0时子类需要自己重写createView
     */
    protected abstract int getResLayoutId();

    /**
     * 布局加载完成后查找控件
     */
    protected abstract void onCreatedView(View view);

    /**
     * 绑定数据
     */
    protected abstract void onBindViewData(T data);

    @Override
    public View createView() {
        if (mView == null) {
            int layoutId = getResLayoutId();
            if (layoutId == 0) {
                return null;
            }
            mView = mInflater.inflate(layoutId, null);
            ViewGroup.LayoutParams params = onGenerateLayoutParams(mView);
            if (params != null) {
                mView.setLayoutParams(params);
            }
            onCreatedView(mView);
        }
        return mView;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void fillData(T data) {
        mData = data;
        // The view is made on first use, so a control can be filled before it is added.
        if (getView() == null) {
            createView();
        }
        if (data == null) {
            onBindDataNull();
            return;
        }
        onBindViewData(data);
    }

    /**
     * Called by fillData instead of onBindViewData when there is no data; hides the view.
     */
    protected void onBindDataNull() {
        hideView();
    }

    /**
     * Shows the view when there is data (hides it otherwise) and lays it out again after a bind.
     */
    public void refreshView() {
        if (updateViewStatusByData(mData) && getView() != null) {
            getView().requestLayout();
        }
    }

    /**
     * Layout params given to the inflated view, so that the parent sizes it; null keeps the
     * parent's defaults.
     */
    protected ViewGroup.LayoutParams onGenerateLayoutParams(View view) {
        return null;
    }

    protected String getString(int resId) {
        return mContext.getString(resId);
    }

    public T getData() {
        return mData;
    }

    /**
     * Shows the view when there is data and hides it when there is none.
     *
     * @return whether the data can be bound
     */
    protected boolean updateViewStatusByData(T data) {
        if (data == null) {
            hideView();
            return false;
        }
        showView();
        return true;
    }

    public void showView() {
        View view = getView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideView() {
        View view = getView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    protected LayoutInflater getInflater() {
        return mInflater;
    }

    public void onCreate() {
    }

    public void onCreate(Bundle data) {
        onCreate();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    public void onDestroy() {
        destroyShareBitmap();
    }

    /**
     * The view drawn into a bitmap for sharing; null when the view is not laid out yet.
     */
    public Bitmap getShareBitmap() {
        View view = getView();
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        destroyShareBitmap();
        mShareBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(mShareBitmap));
        return mShareBitmap;
    }

    public void destroyShareBitmap() {
        if (mShareBitmap != null && !mShareBitmap.isRecycled()) {
            mShareBitmap.recycle();
        }
        mShareBitmap = null;
    }
}
