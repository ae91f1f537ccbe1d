/*
 * Base fragment for presenter-driven screens that supplies a loading delegate whose status
 * implementation is a SingleStatusLoadingImpl built on the host activity.
 */
package com.dradenix.mjweather.me.fragment;

import com.dradenix.mjweather.me.SingleStatusLoadingImpl;
import com.dradenix.mvpframe.BasePresenter;
import com.dradenix.mvpframe.MVPFragment;
import com.dradenix.mvpframe.delegate.AbsStatusViewDelegate;
import com.dradenix.mvpframe.delegate.IStatusLoad;

public abstract class MJMVPFragment<P extends BasePresenter> extends MVPFragment<P> {

	/**
	 * Page-load subclasses override this again to use a multi-state layout instead.
	 */
	@Override
	protected AbsStatusViewDelegate instanceLoadingViewDelegate() {
		return new AbsStatusViewDelegate(getActivity()) {

			@Override
			protected IStatusLoad instanceStatusImpl() {
				return new SingleStatusLoadingImpl(MJMVPFragment.this.getActivity());
			}
		};
	}

}
