/*
 * Thin controller that forwards lifecycle and permission callbacks to a TableScreenFragment, with
 * one decision of its own: when the view is created, it picks which first-run dialog, if any, to
 * show.
 */
package com.dradenix.mjweather;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.tool.preferences.DefaultPrefer;
import com.garvenia.area.AreaManagePrefer;

import java.util.List;

/**
 * 把生命周期调用转发给TableScreenFragment
 */

public class TableScreenFragmentControl {

	private final TableScreenFragment fragment;

	public TableScreenFragmentControl(TableScreenFragment fragment) {
		this.fragment = fragment;
	}

	private void showFirstRunDialogs() {

		// A stored value of 0 shows the permission dialog first. Otherwise an accepted agreement
		// schedules the end of the splash, and a missing one shows the agreement dialog.
		if (AreaManagePrefer.getInstance().getIsHideFirstRunPermissionDialogForever() == 0) {

			fragment.showPermissionRequestDialog();

		} else {
			boolean isAgreed = new DefaultPrefer().getShowedAgree();
			if (isAgreed) {
				fragment.scheduleSplashFinish();
			} else {
				fragment.showAgreementDialog(false);
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		fragment.trackSplashShowType(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return fragment.createSplashView(inflater, container, savedInstanceState);
	}

	public void onPermissionsDenied(int requestCode, List<String> perms) {
		fragment.updatePermissionsDenied(requestCode, perms);
	}

	public void onPermissionsGranted(int requestCode, List<String> perms) {
		fragment.updatePermissionsGranted(requestCode, perms);
	}

	public void onSplashFinish(boolean showDefaultAd) {
		fragment.handleSplashFinish(showDefaultAd);
	}

	public void onStop() {
		// Stopping is treated as the splash ad timing out.
		fragment.onSplashAdTimeout();
	}

	public void onViewCreated() {
		showFirstRunDialogs();
	}
}
