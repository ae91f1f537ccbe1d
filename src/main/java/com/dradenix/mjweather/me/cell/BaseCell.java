/*
 * Holds one data item for a list cell; releaseResource does nothing unless overridden.
 */
package com.dradenix.mjweather.me.cell;

public abstract class BaseCell<T> implements Cell {

    protected T mData;

    public BaseCell(T t) {
        mData = t;
    }

    public T getBindData() {
        return mData;
    }

    @Override
    public void releaseResource() {
    }


}
