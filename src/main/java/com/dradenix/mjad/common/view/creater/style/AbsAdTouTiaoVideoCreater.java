/*
 * Builds and binds the video variant of a feed ad from the bytedance SDK, for subclasses that
 * supply the concrete views. fillData checks that the container, the media frame and a video-mode
 * TTFeedAd are all present, and reports a show error if any is missing. It then sizes the media
 * frame and calls showVideoView. showVideoView reports the view as visible, registers a video
 * listener whose load callback binds the text, registers click views, and puts the SDK's ad view
 * into the frame. ttVideoControl can run showVideoView again on resume for older Android versions.
 */
package com.dradenix.mjad.common.view.creater.style;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.AbsAdDataControl;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.CommonAdView;
import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater;
import com.dradenix.mjad.enumdata.GDTVideoControlType;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsAdTouTiaoVideoCreater extends AbsAdStyleViewCreater {

    /**
     * None of these views is assigned here, so subclasses must set them before fillData; a null
     * one is skipped when click views are gathered.
     */
    protected ConstraintLayout mClTitleLayout;

    /**
     * Root container passed to registerViewForInteraction; if it is null, fillData reports a show
     * error and binds nothing.
     */
    protected RelativeLayout mRlTouTiaoVideoItem;

    protected RelativeLayout mRlVideoTitle;

    /**
     * Frame that hosts the SDK's ad view; it is sized in fillData and also registered as a click
     * view.
     */
    protected FrameLayout mMediaViewLayout;

    protected RelativeLayout mRlAdDesc;
    protected TextView mTvAdContent;

    protected RelativeLayout mRlVideoDetail;
    protected TextView mTvDideoDetail;
    protected ImageView mIvVideoDetail;


    protected AbsAdTouTiaoVideoCreater(Context context) {
        super(context);
    }

    @Override
    public void fillData(AdCommon mAdCommon, String requestId) {
        super.fillData(mAdCommon, requestId);
        if (mTvAdContent != null) {
            mTvAdContent.setMaxLines(1);
        }
        // image mode 5: video feed ad
        if (mRlTouTiaoVideoItem == null || mMediaViewLayout == null || mAdCommon == null ||
                mAdCommon.ttFeedAd == null || mAdCommon.ttFeedAd.getImageMode() != 5) {
            if (null != adViewVisiblelistener) {
                adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, requestId);
            }
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMediaViewLayout.getLayoutParams();

        // A zero viewWidth, or any fold device, falls back to the full screen width.
        int useWidth = viewWidth == 0 || AdUtil.isFoldDevice() ? DeviceTool.getScreenWidth() : viewWidth;
        if(mAdCommon.position == MojiAdPosition.POS_BELOW_CITY_SELECTION){
            // This position is narrowed by 28dp, but the height below is still derived from
            // useWidth, so the frame here is not exactly 16:9.
            layoutParams.width = DeviceTool.getScreenWidth() - DeviceTool.dp2px(28);
        }else{
            layoutParams.width = useWidth;
        }
        // Integer 16:9 height, also kept in mResizeHeight; for example a width of 1080 gives 1080
        // * 9 / 16 = 607.
        layoutParams.height = mResizeHeight = useWidth * 9 / 16;

        showVideoView(mAdCommon);
    }

    /**
     * Runs only from the onVideoLoad callback, so the texts change only once the SDK reports the
     * video loaded.
     */
    private void bindTextViews(AdCommon mAdCommon){
        if (mTvDideoDetail != null){
            if(!TextUtils.isEmpty(mAdCommon.videoDetail)){
                // Keeps only the first four characters; for example "Download now" is shown as
                // "Down".
                if(mAdCommon.videoDetail.length() > 4){
                    String value = mAdCommon.videoDetail.substring(0,4);
                    mTvDideoDetail.setText(value);
                }else{
                    mTvDideoDetail.setText(mAdCommon.videoDetail);
                }
            }else{
                // An empty or null videoDetail falls back to the default detail string.
                mTvDideoDetail.setText(R.string.ad_detail_txt);
            }
        }
        // An empty SDK title or description leaves the text already in the view unchanged.
        if (mAdTitle != null && mAdCommon.ttFeedAd != null && !TextUtils.isEmpty(mAdCommon.ttFeedAd.getTitle())) {
            mAdTitle.setText(mAdCommon.ttFeedAd.getTitle());
        }
        if (mAdContent != null && mAdCommon.ttFeedAd != null && !TextUtils.isEmpty(mAdCommon.ttFeedAd.getDescription())) {
            mAdContent.setText(mAdCommon.ttFeedAd.getDescription());
        }
    }



    /**
     * Reports the view as visible before the video has loaded, and a later video error sends no
     * gone callback. Any exception is only logged.
     */
    private void showVideoView(AdCommon mAdCommon) {
        MJLogger.d("LoadTouTiaoAd_video","showVideoView:     "+ AdUtil.adCommonLog(mAdCommon));
        if (null != adViewVisiblelistener) {
            adViewVisiblelistener.onAdViewVisible(AbsAdTouTiaoVideoCreater.this);
        }
        try {

            mAdCommon.ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd ad) {
                    if (null != ad) {
                        MJLogger.d("LoadTouTiaoAd_video","视频加载成功");
                        bindTextViews(mAdCommon);
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    MJLogger.d("LoadTouTiaoAd_video","视频播放错误：" + "errorCode=" + errorCode + ",extraCode=" + extraCode);

                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd ad) {
                    if (null != ad) {
                        MJLogger.d("LoadTouTiaoAd_video","视频开始播放");
                    }
                }

                @Override
                public void onVideoAdPaused(TTFeedAd ad) {
                    if (null != ad) {
                        MJLogger.d("LoadTouTiaoAd_video","视频暂停播放");
                    }
                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ad) {
                    if (null != ad) {
                        MJLogger.d("LoadTouTiaoAd_video","视频继续播放");
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    // Logs only when current exactly equals a quarter of duration; for example
                    // duration 20000 logs at current 5000.
                    if ((duration / 4f) == current) {
                        MJLogger.d("LoadTouTiaoAd_video","===onProgressUpdate current:" + current + " duration:" + duration);
                    }
                }

                @Override
                public void onVideoAdComplete(TTFeedAd ad) {
                    MJLogger.d("LoadTouTiaoAd_video","===onVideoAdComplete");
                }
            });

            MJLogger.d("LoadTouTiaoAd_video","video ad duration:" + mAdCommon.ttFeedAd.getVideoDuration());

            ttVideoViewEventListener(mAdCommon);

            if (mMediaViewLayout != null) {
                View adView = mAdCommon.ttFeedAd.getAdView();
                // The ad view is added only if it has no parent, so calling this again while it is
                // attached leaves it in place. Otherwise removeAllViews clears any earlier content
                // first.
                if (null != adView && adView.getParent() == null) {
                    mMediaViewLayout.removeAllViews();
                    mMediaViewLayout.addView(adView);
                }
            }

        } catch (Exception e) {
            MJLogger.e("LoadTouTiaoAd_video", e);
        }
    }

    /**
     * Does nothing unless a video-mode TTFeedAd and the media frame exist.
     */
    public void ttVideoControl(GDTVideoControlType type) {
        try {
            if (mAdCommon != null && null != mAdCommon.ttFeedAd)  {
                if (mAdCommon.ttFeedAd.getImageMode() != 5) {
                    return;
                }
            } else {
                return;
            }

            if (null == mMediaViewLayout) {
                return;
            }

            MJLogger.d("LoadTouTiaoAd_video"," ----  ttviewcreater --- type-- " + type + " ----   pos--  " +
                    (mAdCommon == null || mAdCommon.position == null ? "" : mAdCommon.position));

            // ONRESUME is the only type handled, and only on API 22 or lower. There it re-runs
            // showVideoView, which registers the listeners again and reports visibility again;
            // every other type is ignored.
            switch (type) {
                case ONRESUME: {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        showVideoView(mAdCommon);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            MJLogger.e("LoadTouTiaoAd_video", e);
        }
    }

    /**
     * Views in clickViews trigger the normal ad click, and those in clickCreativeViews trigger the
     * creative-button click. Both paths record a click through the control of the CommonAdView
     * that holds mView.
     */
    public void ttVideoViewEventListener(final AdCommon mAdCommon) {
        //可以被点击的view, 也可以把convertView放进来意味item可被点击
        List<View> clickViews = new ArrayList<>();
        if (mClTitleLayout != null) {
            clickViews.add(mClTitleLayout);
        }
        if (mTvAdContent != null) {
            clickViews.add(mTvAdContent);
        }
        if (mRlVideoTitle != null) {
            clickViews.add(mRlVideoTitle);//可选
        }
        if (mRlAdDesc != null) {
            clickViews.add(mRlAdDesc);//可选
        }
        if (mMediaViewLayout != null) {
            clickViews.add(mMediaViewLayout);
        }

        List<View> clickCreativeViews = new ArrayList<>();
        if (mTvDideoDetail != null) {
            clickCreativeViews.add(mTvDideoDetail);
        }
        if (mIvVideoDetail != null) {
            clickCreativeViews.add(mIvVideoDetail);
        }
        try {
            mAdCommon.ttFeedAd.registerViewForInteraction(mRlTouTiaoVideoItem, clickViews, clickCreativeViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (ad != null && mView != null) {
                        MJLogger.d("LoadTouTiaoAd_video","广告" + ad.getTitle() + "被点击");
                        ViewParent parent = mView.getParent();
                        if (parent instanceof CommonAdView) {
                            AbsAdDataControl mAdStyleViewControl = ((CommonAdView) parent).getAdStyleViewControl();
                            if (null != mAdStyleViewControl) {
                                mAdStyleViewControl.recordClick();
                            }
                        }
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (ad != null) {
                        MJLogger.d("LoadTouTiaoAd_video","广告" + ad.getTitle() + "被创意按钮被点击");
                        ViewParent parent = mView.getParent();
                        if (parent instanceof CommonAdView) {
                            AbsAdDataControl mAdStyleViewControl = ((CommonAdView) parent).getAdStyleViewControl();
                            if (null != mAdStyleViewControl) {
                                mAdStyleViewControl.recordClick();
                            }
                        }
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        MJLogger.d("LoadTouTiaoAd_video","广告" + ad.getTitle() + "展示");
                    }
                }
            });

            // interaction type 4: app download
            if (mAdCommon.ttFeedAd.getInteractionType() == 4) {
                if(mContext  instanceof  Activity){
                    mAdCommon.ttFeedAd.setActivityForDownloadApp((Activity)mContext);
                }
            }

        } catch (Exception e) {
            MJLogger.e("LoadTouTiaoAd_video", e);
        }

    }

}
