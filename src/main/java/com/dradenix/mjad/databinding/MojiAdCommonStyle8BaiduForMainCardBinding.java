/*
 * Holds typed references to the views of the Baidu main-card ad layout so callers can skip
 * repeated lookups. Both inflate overloads end in bind, which looks up each required child by ID
 * and builds the holder. A missing child stops binding with an exception that names its ID.
 * getRoot and rlBaiduVideoItem return the same RelativeLayout.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.mobads.sdk.api.XNativeView;
import com.dradenix.mjad.R;
import com.dradenix.mjad.view.AdTagView;

public final class MojiAdCommonStyle8BaiduForMainCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final TextView adBaiduContent;

  @NonNull
  public final AdTagView adTagView;

  @NonNull
  public final TextView baiduDetail;

  @NonNull
  public final TextView baiduTitle;

  @NonNull
  public final XNativeView baiduVideoView;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final RelativeLayout rlBaiduVideoItem;

  private MojiAdCommonStyle8BaiduForMainCardBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TextView adBaiduContent, @NonNull AdTagView adTagView,
      @NonNull TextView baiduDetail, @NonNull TextView baiduTitle,
      @NonNull XNativeView baiduVideoView, @NonNull ImageView ivMojiAdClose,
      @NonNull RelativeLayout rlBaiduVideoItem) {
    this.rootLayout = rootLayout;
    this.adBaiduContent = adBaiduContent;
    this.adTagView = adTagView;
    this.baiduDetail = baiduDetail;
    this.baiduTitle = baiduTitle;
    this.baiduVideoView = baiduVideoView;
    this.ivMojiAdClose = ivMojiAdClose;
    this.rlBaiduVideoItem = rlBaiduVideoItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MojiAdCommonStyle8BaiduForMainCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdCommonStyle8BaiduForMainCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build the root's layout
    // params from the parent without adding it. The returned view is then always the layout's own
    // root, which is what bind needs.
    View root = inflater.inflate(R.layout.moji_ad_common_style8_baidu_for_main_card, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdCommonStyle8BaiduForMainCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check. Breaking out of this labeled block
    // therefore leaves id naming the first view that was not found.
    missingId: {
      id = R.id.ad_baidu_content;
      TextView adBaiduContent = (TextView) rootView.findViewById(id);
      if (adBaiduContent == null) {
        break missingId;
      }

      id = R.id.adTagView;
      AdTagView adTagView = (AdTagView) rootView.findViewById(id);
      if (adTagView == null) {
        break missingId;
      }

      id = R.id.baidu_detail;
      TextView baiduDetail = (TextView) rootView.findViewById(id);
      if (baiduDetail == null) {
        break missingId;
      }

      id = R.id.baidu_title;
      TextView baiduTitle = (TextView) rootView.findViewById(id);
      if (baiduTitle == null) {
        break missingId;
      }

      id = R.id.baidu_video_view;
      XNativeView baiduVideoView = (XNativeView) rootView.findViewById(id);
      if (baiduVideoView == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_close;
      ImageView ivMojiAdClose = (ImageView) rootView.findViewById(id);
      if (ivMojiAdClose == null) {
        break missingId;
      }

      // This field needs no lookup because the root itself is the item container. rootView must be
      // a RelativeLayout or the cast throws ClassCastException.
      RelativeLayout rlBaiduVideoItem = (RelativeLayout) rootView;

      return new MojiAdCommonStyle8BaiduForMainCardBinding((RelativeLayout) rootView, adBaiduContent,
          adTagView, baiduDetail, baiduTitle, baiduVideoView, ivMojiAdClose, rlBaiduVideoItem);
    }
    // Example: if baidu_title is absent, the first three lookups succeed and the fourth breaks out
    // with id set to R.id.baidu_title. The message then ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
