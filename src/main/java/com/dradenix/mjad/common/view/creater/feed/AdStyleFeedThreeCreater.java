/*
 * Shows a feed ad with text above three images, loading the first three entries of imageInfos into
 * mPic1, mPic2 and mPic3. The three loads come from loadImage and are joined with Observable.zip,
 * so the ad is reported visible only once each load has emitted. It is reported gone with
 * GONE_WITH_SHOW_ERROR if any load errors or if fewer than three images are present.
 */
package com.dradenix.mjad.common.view.creater.feed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdImageViewCreater;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.tool.log.MJLogger;

import io.reactivex.Observable;
import io.reactivex.observers.DefaultObserver;

/**
 * 上文下三图
 */
public abstract class AdStyleFeedThreeCreater extends AbsAdImageViewCreater {
	/**
	 * Image slots filled in order from imageInfos indices 0, 1 and 2.
	 */
	protected ImageView mPic1;
	protected ImageView mPic2;
	protected ImageView mPic3;

	protected AdTagView mLabel;

	public AdStyleFeedThreeCreater(Context context) {
		super(context);
	}

	@Override
	protected void loadImageView(AdCommon adCommon, final String adId) {

		if (mLabel != null) {
			mLabel.setAdCommon(adCommon).checkLogoAndTag();
		}
		if (mAdTextWithTagView != null && adCommon != null && !TextUtils.isEmpty(adCommon.title)) {
			mAdTextWithTagView.checkContentAndTag(adCommon.title, adCommon);
		}

		// A null ad, a null list or fewer than three entries all lead to the gone branch; entries
		// beyond the third are ignored.
		if (adCommon != null && adCommon.imageInfos != null && !adCommon.imageInfos.isEmpty() && adCommon.imageInfos.size() >= 3) {
			MJLogger.d("AdStyleFeedThreeCreater", "imageUrl1:" + (TextUtils.isEmpty(adCommon.imageInfos.get(0).imageUrl) ? "" : adCommon.imageInfos.get(0).imageUrl));
			MJLogger.d("AdStyleFeedThreeCreater", "imageUrl2:" + (TextUtils.isEmpty(adCommon.imageInfos.get(1).imageUrl) ? "" : adCommon.imageInfos.get(1).imageUrl));
			MJLogger.d("AdStyleFeedThreeCreater", "imageUrl3:" + (TextUtils.isEmpty(adCommon.imageInfos.get(2).imageUrl) ? "" : adCommon.imageInfos.get(2).imageUrl));

			// zip combines the first emission of each load; the combiner reports visibility, and
			// the empty string it returns is ignored by onNext.
			Observable.zip(loadImage(mPic1, adCommon.imageInfos.get(0), adCommon, adId), loadImage(mPic2, adCommon.imageInfos.get(1), adCommon, adId),
			               loadImage(mPic3, adCommon.imageInfos.get(2), adCommon, adId), (pic1, pic2, pic3) -> {
						if (adViewVisiblelistener != null) {
							adViewVisiblelistener.onAdViewVisible(this);
						}
						return "";
					}).subscribe(new DefaultObserver<Object>() {
				@Override
				public void onNext(Object o) {
				}

				@Override
				public void onError(Throwable e) {
					MJLogger.e("AdStyleFeedThreeCreater", "onError():" + e.getMessage());
					if (adViewVisiblelistener != null) {
						adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, adId);
					}

				}

				@Override
				public void onComplete() {
				}
			});
		} else { // 图片不足3张就不展示
			MJLogger.v("AdStyleFeedThreeCreater", " 上文下三图样式广告  ---图片数量少于3---不展示 ");
			if (adViewVisiblelistener != null) {
				adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, adId);
			}
		}
	}
}
