/*
 * Fetches the avatar assist detail with one MojiAdRequest and splits the response among up to
 * three listeners: banner, mo list and star list. Each listener gets its own list from the same
 * response, and on failure all of them get the same error code. A single shared instance holds the
 * three listener fields. Callers register through the setters before calling requestAvatarAssist,
 * and clear all three with unRegisterAvatarListener.
 */
package com.dradenix.mjweather.assshop.activity;

import com.dradenix.mjad.MojiAdRequest;
import com.dradenix.mjad.avatar.data.AssistBanner;
import com.dradenix.mjad.avatar.data.AvatarAssistInfo;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjad.avatar.network.AvatarAssistDetailRequestCallback;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.tool.AppDelegate;

import java.util.List;

/**
 * Avatar/voice的banner、mo列表、star列表数据获取并管理的类 分别使用接口回调给三个区域赋值
 */
public class AssistShopManager {
	/**
	 * Holder idiom: the instance is built when getInstance first touches InstanceHolder, so class
	 * initialization makes creation lazy and single.
	 */
	private static class InstanceHolder {
		private static AssistShopManager instance = new AssistShopManager();
	}

	public static AssistShopManager getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Each call sends a new request. The listener fields are read when the callback fires, not
	 * when the request is made, so a listener cleared before the response arrives is skipped.
	 */
	public void requestAvatarAssist() {
		MojiAdRequest request = new MojiAdRequest(AppDelegate.getAppContext());
		request.getAvatarAssistDetail(new AvatarAssistDetailRequestCallback() {
			@Override
			public void onSuccess(AvatarAssistInfo assistInfo, String call_back) {
				// Null checks let a screen register only the areas it shows.
				if (mBannerListener != null)
					mBannerListener.onLoadSuccess(assistInfo.bannerList);
				if (mMoListener != null)
					mMoListener.onLoadSuccess(assistInfo.moList);
				if (mStarListener != null)
					mStarListener.onLoadSuccess(assistInfo.starList);
			}

			@Override
			public void onFailed(ERROR_CODE errorCode, String errorMessage) {
				if (mBannerListener != null)
					mBannerListener.onLoadFail(errorCode);
				if (mMoListener != null)
					mMoListener.onLoadFail(errorCode);
				if (mStarListener != null)
					mStarListener.onLoadFail(errorCode);
			}

		});
	}

	/**
	 * One listener per area; calling a setter again replaces the previous listener instead of
	 * adding another.
	 */
	private IAvatarBannerListener mBannerListener;
	private IAvatarMoListener mMoListener;
	private IAvatarStarListener mStarListener;

	public void setAvatarBannerListener(IAvatarBannerListener listener) {
		mBannerListener = listener;
	}

	public void setAvatarMoListener(IAvatarMoListener listener) {
		mMoListener = listener;
	}

	public void setAvatarStarListener(IAvatarStarListener listener) {
		mStarListener = listener;
	}

	public void unRegisterAvatarListener() {
		mBannerListener = null;
		mMoListener = null;
		mStarListener = null;
	}

	public interface IAvatarBannerListener {
		void onLoadSuccess(List<AssistBanner> bannerList);

		void onLoadFail(ERROR_CODE errorCode);
	}

	public interface IAvatarMoListener {
		void onLoadSuccess(List<AvatarInfo> moList);

		void onLoadFail(ERROR_CODE errorCode);
	}

	public interface IAvatarStarListener {
		void onLoadSuccess(List<AvatarInfo> starList);

		void onLoadFail(ERROR_CODE errorCode);
	}

}
