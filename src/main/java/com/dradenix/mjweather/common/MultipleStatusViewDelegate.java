/*
 * Status-view delegate whose factory method gives the base class a MultipleStatusLayoutImpl built
 * with a null argument, where the single-status loading delegate passes a context.
 */
package com.dradenix.mjweather.common;

import android.content.Context;

import com.dradenix.mjweather.me.MultipleStatusLayoutImpl;
import com.dradenix.mvpframe.delegate.AbsStatusViewDelegate;

public class MultipleStatusViewDelegate extends AbsStatusViewDelegate<MultipleStatusLayoutImpl> {

    public MultipleStatusViewDelegate(Context mContext) {
        super(mContext);
    }

    @Override
    protected MultipleStatusLayoutImpl instanceStatusImpl() {
        return new MultipleStatusLayoutImpl(null);
    }

}
