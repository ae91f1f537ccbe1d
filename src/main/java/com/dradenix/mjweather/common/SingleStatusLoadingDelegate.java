/*
 * Status-view delegate whose factory method gives the base class a SingleStatusLoadingImpl created
 * with the context returned by the inherited getMJContext().
 */
package com.dradenix.mjweather.common;

import android.content.Context;

import com.dradenix.mjweather.me.SingleStatusLoadingImpl;
import com.dradenix.mvpframe.delegate.AbsStatusViewDelegate;

public class SingleStatusLoadingDelegate extends AbsStatusViewDelegate<SingleStatusLoadingImpl> {

    public SingleStatusLoadingDelegate(Context mContext) {
        super(mContext);
    }

    @Override
    protected SingleStatusLoadingImpl instanceStatusImpl() {
        return new SingleStatusLoadingImpl(getMJContext());
    }

}
