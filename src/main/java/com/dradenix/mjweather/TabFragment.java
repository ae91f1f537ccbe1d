package com.dradenix.mjweather;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjad.tab.blocking.TabAdBlockFragment;

public abstract class TabFragment extends TabAdBlockFragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fragments get onHiddenChanged only when hidden state changes, so this call makes onShow
		// run on the first creation too. A fragment created hidden gets onShow when it is shown.
		if (!isHidden()) {
			onHiddenChanged(false);
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Every hide/show change goes to exactly one of onHide or onShow.
		if (hidden) {
			onHide();
		} else {
			onShow();
		}
	}


	protected abstract void onHide();



	protected abstract void onShow();


}
