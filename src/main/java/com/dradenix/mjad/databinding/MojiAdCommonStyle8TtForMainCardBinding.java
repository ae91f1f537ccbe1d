/*
 * Holds typed references to the views of the TT main-card ad layout, where the video goes into a
 * FrameLayout container. inflate produces the root and passes it to bind. bind checks each
 * required child in turn and throws with the missing ID's name on the first failure. rlTtVideoItem
 * and getRoot refer to the same RelativeLayout.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;
import com.dradenix.mjad.view.AdTagView;

public final class MojiAdCommonStyle8TtForMainCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final AdTagView adTagView;

  @NonNull
  public final ConstraintLayout clTitleLayout;

  /**
   * The container for the video content; this class only finds it and adds nothing to it.
   */
  @NonNull
  public final FrameLayout flTtVideo;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final RelativeLayout rlTtVideoItem;

  @NonNull
  public final TextView tvMojiAdContent;

  @NonNull
  public final TextView tvMojiAdTitle;

  @NonNull
  public final TextView tvVideoDetail;

  @NonNull
  public final RelativeLayout video;

  private MojiAdCommonStyle8TtForMainCardBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AdTagView adTagView, @NonNull ConstraintLayout clTitleLayout,
      @NonNull FrameLayout flTtVideo, @NonNull ImageView ivMojiAdClose,
      @NonNull RelativeLayout rlTtVideoItem, @NonNull TextView tvMojiAdContent,
      @NonNull TextView tvMojiAdTitle, @NonNull TextView tvVideoDetail,
      @NonNull RelativeLayout video) {
    this.rootLayout = rootLayout;
    this.adTagView = adTagView;
    this.clTitleLayout = clTitleLayout;
    this.flTtVideo = flTtVideo;
    this.ivMojiAdClose = ivMojiAdClose;
    this.rlTtVideoItem = rlTtVideoItem;
    this.tvMojiAdContent = tvMojiAdContent;
    this.tvMojiAdTitle = tvMojiAdTitle;
    this.tvVideoDetail = tvVideoDetail;
    this.video = video;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MojiAdCommonStyle8TtForMainCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdCommonStyle8TtForMainCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than
    // parent. Attaching is done by the branch below.
    View root = inflater.inflate(R.layout.moji_ad_common_style8_tt_for_main_card, parent, false);
    // parent is @Nullable, but this branch requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdCommonStyle8TtForMainCardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces a chain of nested ifs. Any break skips the return and falls
    // through to the error path with id still set.
    missingId: {
      id = R.id.adTagView;
      AdTagView adTagView = (AdTagView) rootView.findViewById(id);
      if (adTagView == null) {
        break missingId;
      }

      id = R.id.cl_title_layout;
      ConstraintLayout clTitleLayout = (ConstraintLayout) rootView.findViewById(id);
      if (clTitleLayout == null) {
        break missingId;
      }

      id = R.id.fl_tt_video;
      FrameLayout flTtVideo = (FrameLayout) rootView.findViewById(id);
      if (flTtVideo == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_close;
      ImageView ivMojiAdClose = (ImageView) rootView.findViewById(id);
      if (ivMojiAdClose == null) {
        break missingId;
      }

      // Taken from the root instead of looked up, so it cannot be missing and does not update id.
      // The cast fails with ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rlTtVideoItem = (RelativeLayout) rootView;

      id = R.id.tv_moji_ad_content;
      TextView tvMojiAdContent = (TextView) rootView.findViewById(id);
      if (tvMojiAdContent == null) {
        break missingId;
      }

      id = R.id.tv_moji_ad_title;
      TextView tvMojiAdTitle = (TextView) rootView.findViewById(id);
      if (tvMojiAdTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_detail;
      TextView tvVideoDetail = (TextView) rootView.findViewById(id);
      if (tvVideoDetail == null) {
        break missingId;
      }

      id = R.id.video;
      // video is a separate lookup. The root standing in for rlTtVideoItem does not satisfy it
      // unless the root has this ID.
      RelativeLayout video = (RelativeLayout) rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      return new MojiAdCommonStyle8TtForMainCardBinding((RelativeLayout) rootView, adTagView,
          clTitleLayout, flTtVideo, ivMojiAdClose, rlTtVideoItem, tvMojiAdContent, tvMojiAdTitle,
          tvVideoDetail, video);
    }
    // Example: with tv_moji_ad_title absent, id is R.id.tv_moji_ad_title when the break happens,
    // so the message names that entry in package:id/tv_moji_ad_title form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
