/*
 * Builds main-card video style 8 for TouTiao ads on the TouTiao video creator. It binds title,
 * content, detail, close, tag, title layout, and a FrameLayout that hosts the video from the
 * TouTiao layout. It then fills the data and adjusts the close button padding. Unlike the Baidu
 * and GDT variants, it sets no width here.
 */
package com.dradenix.mjad.common.view.creater.maincard;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.style.AbsAdTouTiaoVideoCreater;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjad.view.AdTagView;

/**
 * 主卡视频样式8：标题、内容、视频
 */
public class AdCreaterMainCard8ForTouTiao extends AbsAdTouTiaoVideoCreater {

  public AdCreaterMainCard8ForTouTiao(Context context) {
    super(context);
  }

  @Override
  protected void setUpView(View view) {
    mRlTouTiaoVideoItem = (RelativeLayout) view.findViewById(R.id.rl_tt_video_item);
    mAdTitle = (TextView) view.findViewById(R.id.tv_moji_ad_title);
    mAdContent = (TextView) view.findViewById(R.id.tv_moji_ad_content);
    mAdTagView = view.findViewById(R.id.adTagView);
    mTvDideoDetail = (TextView) view.findViewById(R.id.tv_video_detail);
    // The video is placed into this FrameLayout container rather than a dedicated media view
    // class.
    mMediaViewLayout = (FrameLayout) view.findViewById(R.id.fl_tt_video);
    mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
    mClTitleLayout = (ConstraintLayout) view.findViewById(R.id.cl_title_layout);
    // Shares the id used for mAdContent, so both fields point at one TextView.
    mTvAdContent = (TextView) view.findViewById(R.id.tv_moji_ad_content);
  }

  @Override
  public View createView(AdCommon common, String tag) {
    mView = getView(common, R.layout.moji_ad_common_style8_tt_for_main_card);
    setUpView(mView);
    fillData(common, tag);
    // Adjusted only after fillData, with the views already bound.
    AdUtil.editCloseBtnPadding(mAdCommon,mAdClose);
    return mView;
  }

}
