/*
 * Shows a floating icon ad that needs two images, a static icon and a dynamic image. setViewData
 * inflates a left or right layout, binds the views, adjusts the close button padding, and then
 * loads both images. The two loads are zipped, so the view is reported visible only after both
 * succeed, and a failure of either reports a show error.
 */
package com.dradenix.mjad.common.view.creater.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdImageViewCreater;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.log.MJLogger;

import io.reactivex.Observable;
import io.reactivex.observers.DefaultObserver;

public class AdFeedSuspendedIconViewCreater extends AbsAdImageViewCreater {

    private ImageView staticIconView;
    private ImageView dynamicIconView;

    public AdFeedSuspendedIconViewCreater(Context mContext) {
        super(mContext);
    }

    @Override
    protected void setUpView(View view) {
        staticIconView = (ImageView) view.findViewById(R.id.iv_static);
        dynamicIconView = (ImageView) view.findViewById(R.id.iv_dynamic);
        mAdClose = (ImageView) view.findViewById(R.id.close);
    }

    @Override
    public void setViewData(AdCommon mAdCommon, String requestId) {
        if (null != mAdCommon) {
            MJLogger.d("cl_test_feed_icon", mAdCommon.toString());
            MJLogger.d("cl_test_feed_icon", "-----------------------------------------");
        }
        // iconPosition 3 picks the right layout; 1, any other value, or a null ad uses the left
        // layout.
        if (mAdCommon != null && mAdCommon.iconPosition == 1) {
            mView = getView(mAdCommon, R.layout.moji_ad_suspended_icon_left_layout);
        } else if (mAdCommon != null && mAdCommon.iconPosition == 3) {
            mView = getView(mAdCommon, R.layout.moji_ad_suspended_icon_right_layout);
        } else {
            mView = getView(mAdCommon, R.layout.moji_ad_suspended_icon_left_layout);
        }
        // Views must be found before super.setViewData runs, because the base class works with the
        // fields set here.
        setUpView(mView);
        super.setViewData(mAdCommon, requestId);
        AdUtil.editCloseBtnPadding(mAdCommon, mAdClose);
        loadImageView(mAdCommon, requestId);
    }

    @Override
    protected void loadImageView(AdCommon mAdCommon, String requestId) {
        // The ad is shown only when both the icon URL and the image URL are non-empty. If either
        // is missing, the null checks are logged and a show error is reported.
        if (null == mAdCommon || null == mAdCommon.iconInfo || TextUtils.isEmpty(mAdCommon.iconInfo.iconUrl) ||
                null == mAdCommon.imageInfo || TextUtils.isEmpty(mAdCommon.imageInfo.imageUrl)) {
            MJLogger.v("zdxfeedicon", " 悬浮广告素材不完善--   " + (mAdCommon == null)
                    + " " + (mAdCommon == null || mAdCommon.iconInfo == null)
                    + " " + (mAdCommon == null || mAdCommon.iconInfo == null || TextUtils.isEmpty(mAdCommon.iconInfo.iconUrl))
                    + " " + (mAdCommon == null || mAdCommon.imageInfo == null)
                    + " " + (mAdCommon == null || mAdCommon.imageInfo == null || TextUtils.isEmpty(mAdCommon.imageInfo.imageUrl)));
            if (null != adViewVisiblelistener) {
                adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, requestId);
            }
            return;
        }

        // Copies the icon fields into an AdImageInfo so the icon can go through the same loadImage
        // path as the main image.
        AdImageInfo iconInfo = new AdImageInfo();
        iconInfo.imageUrl = mAdCommon.iconInfo.iconUrl;
        iconInfo.height = mAdCommon.iconInfo.height;
        iconInfo.width = mAdCommon.iconInfo.width;
        iconInfo.imageId = mAdCommon.iconInfo.iconId;

        final String finalRequestId = requestId;
        Observable.zip(loadImage(staticIconView, iconInfo, mAdCommon, requestId),
                loadImage(dynamicIconView, mAdCommon.imageInfo, mAdCommon, requestId),
                this::notifyAdVisible)
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MJLogger.e("AbsAdImageViewCreater", "onError():" + e.getMessage());
                        if (null != adViewVisiblelistener) {
                            adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, finalRequestId);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Runs only once both loads have emitted. It returns an empty string that onNext ignores.
     */
    private Object notifyAdVisible(AdCommon iconResult, AdCommon bannerResult) throws Exception {
        if (null != adViewVisiblelistener) {
            adViewVisiblelistener.onAdViewVisible(AdFeedSuspendedIconViewCreater.this);
        }
        return "";
    }

    @Override
    public View createView(AdCommon mAdCommon, String requestId) {
        // Returns null; the view of this creator is built and stored in mView by setViewData.
        fillData(mAdCommon, requestId);
        return null;
    }

    public ImageView getIv_dynamic() {
        return dynamicIconView;
    }
}
