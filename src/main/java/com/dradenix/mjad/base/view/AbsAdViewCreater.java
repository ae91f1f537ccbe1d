/*
 * Inflates an ad layout resource into a View and, for elements that AdUtil.isGDTAd recognises,
 * wraps it in a NativeAdContainer. Subclasses supply setUpView to bind the inflated views. Both
 * getView variants reject a layout id that is not positive with an IllegalStateException.
 */
package com.dradenix.mjad.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dradenix.mjad.R;
import com.dradenix.mjad.util.AdUtil;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public abstract class AbsAdViewCreater<T> implements AdViewCreater<T> {
	public boolean isUpdate;
	LayoutInflater inflater;
	protected abstract void setUpView(View view);

	public Context mContext;//app context
	public Context activity;
	/**
	 * Keeps both the application context and the one passed in; these fields and the inflater are
	 * set only when the context is non-null.
	 */
	public AbsAdViewCreater(Context context){
		if (context != null){
			this.mContext = context.getApplicationContext();
			activity = context;
			inflater = LayoutInflater.from(context);
		}
	}
	@Deprecated
	public View getView(final boolean hasContainerView, final  int resId){
		if (resId > 0) {
			View view = inflater.inflate(resId, null);
			if (hasContainerView) {
				FrameLayout container = new NativeAdContainer(mContext);
				container.addView(view);
				return container;
			}else {
				return view;
			}
		}else {
			throw new IllegalStateException("Please check your layout id in getResLayoutId() method");
		}

	}

	public View getView(final T element, final int resId) {
		if (resId > 0) {
			View view = inflater.inflate(resId, null);
			if (AdUtil.isGDTAd(element)) {
				NativeAdContainer container = new NativeAdContainer(mContext);
				container.setId(R.id.gdt_ad_container);
				container.addView(view);
				// Inflating with a null root leaves the view without layout params, so this cast
				// relies on addView having given it the container's FrameLayout params; the
				// gravity then centres the layout inside the wrapper.
				FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) view.getLayoutParams();
				ll.gravity = Gravity.CENTER;
				view.setLayoutParams(ll);
				return container;
			}else {
				return view;
			}
		}else {
			throw new IllegalStateException("Please check your layout id in getResLayoutId() method");
		}
	}
}
