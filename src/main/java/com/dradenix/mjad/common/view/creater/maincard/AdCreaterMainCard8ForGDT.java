/*
 * Builds main-card video style 8 for GDT ads on the GDT video creator. It binds title, content,
 * detail, close, tag, title layout, the MediaView, and first and last frame views from the GDT
 * layout. The width is the screen width less 58 dp, set before the fill. The close button padding
 * is adjusted after the data is filled.
 */
package com.dradenix.mjad.common.view.creater.maincard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.style.AbsAdGDTVideoCreater;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjad.view.AdLastFrameView;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.tool.DeviceTool;
import com.qq.e.ads.nativ.MediaView;

/**
 * 主卡视频样式8：标题、内容、视频
 */
public class AdCreaterMainCard8ForGDT extends AbsAdGDTVideoCreater {
  public AdCreaterMainCard8ForGDT(Context context) {
    super(context);
  }

  @Override
  protected void setUpView(View view) {
    mAdTitle = (TextView) view.findViewById(R.id.tv_moji_ad_title);
    mAdContent = (TextView) view.findViewById(R.id.tv_moji_ad_content);
    mAdTagView = view.findViewById(R.id.adTagView);
    mTvDideoDetail = (TextView) view.findViewById(R.id.tv_video_detail);
    mMediaView = (MediaView) view.findViewById(R.id.gdt_media_view);
    mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
    mAdLastFrameView = (AdLastFrameView) view.findViewById(R.id.ad_lastFrameView);
    mAdFirstFrameView = (ImageView) view.findViewById(R.id.ad_firstFrameView);
    // Requires ad_lastFrameView in the layout. Otherwise this call throws before the remaining
    // views are bound.
    mAdLastFrameView.setLastFrameViewWithCorner();
    mAdFirstFrameView = (ImageView) view.findViewById(R.id.ad_firstFrameView);
    mClTitleLayout = (ConstraintLayout) view.findViewById(R.id.cl_title_layout);
    // Uses the same id as mAdContent, so both fields refer to one TextView.
    mTvAdContent = (TextView) view.findViewById(R.id.tv_moji_ad_content);
  }

  @Override
  public View createView(AdCommon common, String tag) {
    mView = getView(common, R.layout.moji_ad_common_style8_gdt_for_main_card);
    // At 1080 px and density 3 this is 1080 - 174 = 906. It must be set before fillData, which
    // runs two lines later.
    viewWidth = DeviceTool.getScreenWidth() - DeviceTool.dp2px(58f);
    setUpView(mView);
    fillData(common, tag);
    // Runs after the fill, once the views are bound and the ad data is filled.
    AdUtil.editCloseBtnPadding(mAdCommon,mAdClose);
    return mView;
  }
}
