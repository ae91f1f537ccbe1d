package com.dradenix.mjweather.me.activity;

import com.dradenix.mjweather.me.SingleStatusLoadingImpl;
import com.dradenix.mvpframe.BasePresenter;
import com.dradenix.mvpframe.MVPActivity;
import com.dradenix.mvpframe.delegate.AbsStatusViewDelegate;
import com.dradenix.mvpframe.delegate.IStatusLoad;

/**
 * Activity twin of MJMVPFragment: the loading view is the single-status one of the me module.
 */
public abstract class MJMVPActivity<P extends BasePresenter> extends MVPActivity<P> {

	@Override
	protected AbsStatusViewDelegate instanceLoadingViewDelegate() {
		return new AbsStatusViewDelegate(this) {

			@Override
			protected IStatusLoad instanceStatusImpl() {
				return new SingleStatusLoadingImpl(MJMVPActivity.this);
			}
		};
	}

}
