package com.dradenix.mjweather.me.control;

import android.content.Context;

import com.dradenix.mjweather.me.SingleStatusLoadingImpl;
import com.dradenix.mvpframe.BasePresenter;
import com.dradenix.mvpframe.MVPViewControl;
import com.dradenix.mvpframe.delegate.AbsStatusViewDelegate;
import com.dradenix.mvpframe.delegate.IStatusLoad;

/**
 * View-control twin of MJMVPActivity: the loading view is the single-status one of the me module.
 */
public abstract class MJMVPViewControl<T, P extends BasePresenter> extends MVPViewControl<T, P> {

	public MJMVPViewControl(Context context) {
		super(context);
	}

	@Override
	protected AbsStatusViewDelegate instanceLoadingViewDelegate() {
		// Called from the super constructor: only the context given there is available.
		final Context context = getContext();
		return new AbsStatusViewDelegate(context) {

			@Override
			protected IStatusLoad instanceStatusImpl() {
				return new SingleStatusLoadingImpl(context);
			}
		};
	}

}
