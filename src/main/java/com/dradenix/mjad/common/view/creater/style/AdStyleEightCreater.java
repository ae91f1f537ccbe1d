/*
 * Builds the moji_ad_style_eight video ad card around an AdVideoViewForMainCard. createView
 * inflates the layout, binds the video view and calls fillData, which runs the base fill and then
 * fillVideoData. fillVideoData reports the card as gone unless the AdCommon is a type 1 video with
 * style 8 and video info. Otherwise it sizes the player from the video's aspect ratio, passes it
 * the data and intent-reset handler, and reports the card visible. Closing the position,
 * releaseVideo and videoAdControl all forward to the video view, and the listener and intent-reset
 * setters also hand their values on to it.
 */
package com.dradenix.mjad.common.view.creater.style;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.IResetIntentParams;
import com.dradenix.mjad.base.view.videoview.AdVideoView;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.listener.AdViewShownListener;
import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater;
import com.dradenix.mjad.common.view.creater.maincard.AdVideoViewForMainCard;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.tool.DeviceTool;

public class AdStyleEightCreater extends AbsAdStyleViewCreater implements AdVideoView.AdVideoCloseCallBack {

    /**
     * Holds the AdCommon last given to fillVideoData, including one that was rejected there.
     */
    protected AdCommon mAdCommon;
    protected AdVideoViewForMainCard mAdVideoView;

    public AdStyleEightCreater(Context context) {
        super(context);
    }

    @Override
    public void closeAdPosition(AdCommon adInfo, String pageType){
        // The player is released before the base class closes the position.
        if(mAdVideoView != null){
            mAdVideoView.releaseVideo();
        }
        super.closeAdPosition(adInfo,pageType);
    }
    @Override
    protected void setUpView(View view) {
        mAdVideoView = (AdVideoViewForMainCard)view.findViewById(R.id.video_ad_view);
    }

    @Override
    public View createView(AdCommon moJiAdCommon, String pageType) {
        mView = getView(moJiAdCommon, R.layout.moji_ad_style_eight);
        setUpView(mView);
        fillData(moJiAdCommon, pageType);
        return mView;
    }

    @Override
    public void fillData(AdCommon moJiAdCommon, String pageType) {
        // The base fill runs first, then the video-specific fill.
        super.fillData(moJiAdCommon, pageType);
        fillVideoData(moJiAdCommon,pageType);
    }

    @Override
    public void onVideoCloseClick(String pageType) {
        if (mAdCommon == null) {
            return;
        }
    }


    protected void fillVideoData(AdCommon moJiAdCommon, String pageType){
        mAdCommon = moJiAdCommon;
        // Any missing view or data, a videoType other than 1 or an adStyle other than 8 ends the
        // fill with a normal gone notice.
        if (mAdVideoView == null || mAdCommon == null || mAdCommon.videoType != 1
                || mAdCommon.adStyle != 8 || mAdCommon.videoInfo == null) {
            if(adViewVisiblelistener != null){
                adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL,pageType);
            }
            return;
        }
        mAdVideoView.setVideoCloseCallBack(this);
        // The ratio is height over width. For example, a 1280x720 video gives 0.5625.
        float ratio = (float)mAdCommon.videoInfo.height / (float)mAdCommon.videoInfo.width;
        // A zero width gives NaN or infinity here, and the ratio is forced to 0 so the size check
        // below reports a show error.
        if (Float.isNaN(ratio) || Float.isInfinite(ratio)) {
            ratio = 0.0f;
        }
        // The player width is the screen width minus 14dp and 15dp on each side. For example, at
        // 3x density on 1080px that is 1080 - 84 - 90 = 906.
        float layoutWidth = DeviceTool.getScreenWidth() - 2 *getDeminVal(R.dimen._14dp) - 2 * getDeminVal(R.dimen._15dp);
        // Continuing the example, 906 * 0.5625 = 509.6, which the cast truncates to 509px.
        float layoutHeight = ratio * layoutWidth;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)layoutWidth, (int)layoutHeight);
        // The resize height is recorded before validation, so a rejected size still leaves its
        // value, possibly 0, here.
        mResizeHeight = (int)layoutHeight;
        // A non-positive width or height means the video cannot be shown, so the card reports
        // GONE_WITH_SHOW_ERROR.
        if (layoutWidth <= 0 || layoutHeight <= 0) {
            if(adViewVisiblelistener != null){
                adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR,pageType);
            }
            return;
        }
        // Layout params are applied before setData, so the player already has its size when it
        // receives the ad.
        mAdVideoView.setVideoLayoutParams(params);
        mAdVideoView.setData(mAdCommon,pageType);
        // Passes the current intent-reset handler, since this fill may happen after
        // setIResetIntentParams was called.
        mAdVideoView.setIResetIntentParams(iResetIntentParams);
        if(adViewVisiblelistener != null){
            adViewVisiblelistener.onAdViewVisible(this);
        }
    }


    /**
     * Stops the player without closing the ad position.
     */
    public void releaseVideo(){
        if(mAdVideoView != null){
            mAdVideoView.releaseVideo();
        }
    }

    @Override
    public void setIResetIntentParams(IResetIntentParams iResetIntentParams){
        super.setIResetIntentParams(iResetIntentParams);
        if(mAdVideoView != null){
            mAdVideoView.setIResetIntentParams(iResetIntentParams);
        }
    }

    @Override
    public void setOnAdViewVisiblelistener(AdViewShownListener listener){
        super.setOnAdViewVisiblelistener(listener);
        if(mAdVideoView != null){
            mAdVideoView.setOnAdViewVisiblelistener(listener);
        }
    }

    /**
     * Forwards needHandle to the player's changeState, and does nothing before the view is bound.
     */
    public void videoAdControl(boolean needHandle){
        if(mAdVideoView != null){
            mAdVideoView.changeState(needHandle);
        }
    }
}
