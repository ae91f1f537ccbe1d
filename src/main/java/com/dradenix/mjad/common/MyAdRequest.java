/*
 * Fetches the ad for the My page dynamic menu and hands it to the latest registered callback.
 * getMenuAdInfo stores the callback and starts a request unless one is still in flight and less
 * than ten seconds old. When the request answers, updateMenuAd stores the result and sets
 * responseReceived; only then is the callback notified and requesting cleared. adControl persists
 * between calls, so a failure other than NODATA reports the previously stored ad again.
 */
package com.dradenix.mjad.common;

import android.content.Context;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.MojiAdRequest;
import com.dradenix.mjad.common.control.CommonAdControl;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.redpoint.RedPointManager;

import java.util.ArrayList;
import java.util.List;

public class MyAdRequest {

	private Context			context;
	private CommonAdControl	adControl;


	private CommonAdCallback callback;
	/**
	 * Set only by updateMenuAd for the menu position; reset to false when a new request starts.
	 */
	private boolean responseReceived;
	private boolean requesting;
	/**
	 * Milliseconds from System.currentTimeMillis, used for the ten-second throttle.
	 */
	private long lastRequestTime;


	public MyAdRequest(Context context) {
		this.context = context;
	}

	private void notifyCallbackSuccess(String countDownTime) {
		if (callback != null) {
			List<CommonAdControl> list = new ArrayList<>();
			// The ad is passed on only when its info and stat exist and the stat is not
			// AD_UNAVAILABLE.
			if (adControl != null && adControl.getAdInfo() != null && adControl.getAdInfo().adPositionStat != null && adControl.getAdInfo().adPositionStat != MojiAdPositionStat.AD_UNAVAILABLE) {
				list.add(adControl);
			} else {
				RedPointManager.getInstance().clearReadedMessage(14, true);
			}
			// onSuccess is called even after onFailed, with an empty list when there is nothing to
			// show.
			callback.onSuccess(list,countDownTime);
		}
	}

	private void requestCommonAd(Context context, final AdCommonInterface.AdPosition position) {

		MojiAdRequest request = new MojiAdRequest(context);

		request.getCommonAdInfo(position, new CommonAdCallback() {
			@Override
			public void onSuccess(List<CommonAdControl> adControls, String countDownTime) {
				if (adControls != null && !adControls.isEmpty()) {
					updateMenuAd(position, adControls.get(0), true);
				} else {
					updateMenuAd(position, null, true);
				}

				if (responseReceived) {
					notifyCallbackSuccess(countDownTime);
					requesting = false;
				}
			}

			@Override
			public void onFailed(ERROR_CODE errCode, String countDownTime) {
				// NODATA clears the stored ad; other errors pass false, which keeps the previous
				// one.
				if (errCode != null && errCode == ERROR_CODE.NODATA) {
					updateMenuAd(position, null, true);
				} else {
					updateMenuAd(position, null, false);
				}

				if (responseReceived) {
					notifyCallbackSuccess(countDownTime);
					requesting = false;
				}
			}
		});
	}


	private void requestMenuAdThrottled() {
		// A request with requesting still true is repeated only after more than 10000 ms, e.g. 4 s
		// later it is skipped but 11 s later it is sent.
		if (!requesting || System.currentTimeMillis() - lastRequestTime > 10000) {
			lastRequestTime = System.currentTimeMillis();
			requesting = true;
			responseReceived = false;
			requestCommonAd(context, AdCommonInterface.AdPosition.POS_MY_PAGE_DYNAMIC_MENU);
		}
	}



	private void updateMenuAd(AdCommonInterface.AdPosition position, CommonAdControl adControl, boolean isSuccess) {
		switch (position) {
			case POS_MY_PAGE_DYNAMIC_MENU:
				// Other positions leave responseReceived false, so the callbacks above would not
				// notify.
				responseReceived = true;
				if (isSuccess)
				{
					this.adControl = adControl;
				}
				break;
			default:
				break;
		}
	}

	public void getMenuAdInfo(CommonAdCallback callback) {
		// Replaced even when the throttle skips the request, so an in-flight response goes to this
		// newest callback.
		this.callback = callback;
		requestMenuAdThrottled();
	}
}
