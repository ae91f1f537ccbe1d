/*
 * Shows main-card video style 8. After the base fill, the video view is sized to the card and
 * given the ad data. Only ads with videoType 1, adStyle 8 and video info are shown. Other ads are
 * reported gone as a normal case, and a non-positive computed size is reported as a show error.
 * The listener and intent-reset params set on this creator are forwarded to the video view, and
 * closing the slot releases the video before the base close.
 */
package com.dradenix.mjad.common.view.creater.maincard;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.IResetIntentParams;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.view.videoview.AdVideoView;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.listener.AdViewShownListener;
import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.tool.DeviceTool;

/**
 * 主卡视频样式8：标题、内容、视频
 */
public class AdCreaterMainCard8 extends AbsAdStyleViewCreater implements AdVideoView.AdVideoCloseCallBack {
  /**
   * 视频组件
   */
  protected AdVideoViewForMainCard mAdVideoView;
  /**
   * 广告数据组件
   */
  protected AdCommon mAdCommon;

  /**
   * 构造方法
   * @param context
   */
  public AdCreaterMainCard8(Context context) {
    super(context);
  }

  @Override
  protected void setUpView(View view) {
    mAdVideoView = (AdVideoViewForMainCard) view.findViewById(R.id.video_ad_view);
  }

  @Override
  public View createView(AdCommon common, String tag) {
    mView = getView(common, R.layout.moji_ad_style8_for_main_card);
    setUpView(mView);
    fillData(common, tag);
    return mView;
  }

  /**
   * 填充数据
   * @param common
   * @param tag
   */
  @Override
  public void fillData(AdCommon common, String tag) {
    // The base fill runs first, and the video fill runs after it.
    super.fillData(common, tag);
    fillVideoData(common, tag);
  }

  /**
   * 视频组件填充数据
   * @param common
   * @param tag
   */
  protected void fillVideoData(AdCommon common, String tag) {
    // The ad is stored before any check, so it holds the last data even when the video is
    // rejected.
    mAdCommon = common;
    if (mAdVideoView != null && common != null && common.videoType == 1 && common.adStyle == 8 && common.videoInfo != null) {
      mAdVideoView.setVideoCloseCallBack(this);
      AdImageInfo videoInfo = common.videoInfo;
      //获取视频宽高比
      float videoRatio = videoInfo.width == 0 ? (9f / 16f) : (float) videoInfo.height / (float) videoInfo.width;
      // The ratio is height over width. A zero width, or a zero height giving ratio 0, falls back
      // to 9/16. A 1280x720 video gives 720 / 1280 = 0.5625.
      videoRatio = videoRatio == 0 ? 9f / 16f : videoRatio;
      //广告位总宽 - 页面左右间距  - 两处内部间距
      float width = DeviceTool.getScreenWidth() - getDeminVal(R.dimen._14dp) * 2 - getDeminVal(R.dimen._15dp) * 2;
      float height = videoRatio * width;
      RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams((int) width, (int) height);
      // The resize height is recorded before the size check, so it changes even when the error
      // path returns.
      mResizeHeight = (int) height;
      // A non-positive size aborts before the video view is given params or data.
      if (width <= 0 || height <= 0) {
        if (adViewVisiblelistener != null) {
          adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_SHOW_ERROR, tag);
        }
        return;
      }
      // Layout params are applied before setData so the video view already has its size when the
      // data arrives.
      mAdVideoView.setVideoLayoutParams(ivLayoutParams);
      mAdVideoView.setData(common, tag);
      mAdVideoView.setIResetIntentParams(iResetIntentParams);
      if (adViewVisiblelistener != null) {
        // The visible callback receives this creator.
        adViewVisiblelistener.onAdViewVisible(this);
      }
    } else {
      if (adViewVisiblelistener != null) {
        adViewVisiblelistener.onAdViewGone(MojiAdGoneType.GONE_WITH_NORMAL, tag);
      }
    }
  }

  @Override
  public void closeAdPosition(AdCommon common, String tag) {
    if (mAdVideoView != null) {
      // The video is released before the base close handles the slot.
      mAdVideoView.releaseVideo();
    }
    super.closeAdPosition(common, tag);
  }

  /**
   * 根据可见状态改变视频播放状态
   */
  public void videoAdControl(boolean isUserVisible) {
    if (mAdVideoView != null) {
      mAdVideoView.changeState(isUserVisible);
    }
  }

  public void releaseVideo() {
    if (mAdVideoView != null) {
      mAdVideoView.releaseVideo();
    }
  }

  @Override
  public void onVideoCloseClick(String adCid) {
    if (mAdCommon == null) {
      return;
    }
  }

  @Override
  public void setIResetIntentParams(IResetIntentParams iResetIntentParams) {
    // Forwarded only if the video view is already bound. fillVideoData also passes these params
    // each time it shows a video.
    super.setIResetIntentParams(iResetIntentParams);
    if (mAdVideoView != null) {
      mAdVideoView.setIResetIntentParams(iResetIntentParams);
    }
  }

  @Override
  public void setOnAdViewVisiblelistener(AdViewShownListener adViewShownListener) {
    // If this runs before setUpView, the video view is null and only the base keeps the listener.
    // fillVideoData does not pass it later.
    super.setOnAdViewVisiblelistener(adViewShownListener);
    if (mAdVideoView != null) {
      mAdVideoView.setOnAdViewVisiblelistener(adViewShownListener);
    }
  }

}
