/*
 * Gives typed access to the nine required views of the moji_feed_middle_style_4_layout layout. The
 * inflate overloads build the tree and hand its root to bind. bind looks up each id in a fixed
 * order and either returns one immutable instance holding every view and the root, or throws
 * naming the first id it could not find. Two fields carry custom view types, so the layout must
 * use those classes under their ids.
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

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.view.corner.CustomRoundAngleImageView;
import com.dradenix.mjad.view.AdTagView;

public final class MojiFeedMiddleStyle4LayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree; the cast in bind means the layout's top element must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final AdTagView ivMojiAdIcon;

  @NonNull
  public final CustomRoundAngleImageView ivMojiAdPic;

  @NonNull
  public final RelativeLayout rlContentBg;

  @NonNull
  public final RelativeLayout rlMojiAd;

  @NonNull
  public final RelativeLayout rlMojiAdPic;

  @NonNull
  public final RelativeLayout rlMojiAdTitle;

  @NonNull
  public final TextView tvMojiAdContent;

  @NonNull
  public final TextView tvMojiAdTitle;

  private MojiFeedMiddleStyle4LayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMojiAdClose, @NonNull AdTagView ivMojiAdIcon,
      @NonNull CustomRoundAngleImageView ivMojiAdPic, @NonNull RelativeLayout rlContentBg,
      @NonNull RelativeLayout rlMojiAd, @NonNull RelativeLayout rlMojiAdPic,
      @NonNull RelativeLayout rlMojiAdTitle, @NonNull TextView tvMojiAdContent,
      @NonNull TextView tvMojiAdTitle) {
    this.rootView = rootView;
    this.ivMojiAdClose = ivMojiAdClose;
    this.ivMojiAdIcon = ivMojiAdIcon;
    this.ivMojiAdPic = ivMojiAdPic;
    this.rlContentBg = rlContentBg;
    this.rlMojiAd = rlMojiAd;
    this.rlMojiAdPic = rlMojiAdPic;
    this.rlMojiAdTitle = rlMojiAdTitle;
    this.tvMojiAdContent = tvMojiAdContent;
    this.tvMojiAdTitle = tvMojiAdTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiFeedMiddleStyle4LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiFeedMiddleStyle4LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below makes the inflater return the layout root for
    // bind, while a non-null parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.moji_feed_middle_style_4_layout, parent, false);
    // A null parent with attachToParent true throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiFeedMiddleStyle4LayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_moji_ad_close;
      ImageView ivMojiAdClose = rootView.findViewById(id);
      if (ivMojiAdClose == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_icon;
      // The unchecked cast from findViewById happens at this assignment, so a view of the wrong
      // class under iv_moji_ad_icon throws ClassCastException instead of the missing-view error.
      AdTagView ivMojiAdIcon = rootView.findViewById(id);
      if (ivMojiAdIcon == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_pic;
      CustomRoundAngleImageView ivMojiAdPic = rootView.findViewById(id);
      if (ivMojiAdPic == null) {
        break missingId;
      }

      id = R.id.rl_content_bg;
      RelativeLayout rlContentBg = rootView.findViewById(id);
      if (rlContentBg == null) {
        break missingId;
      }

      id = R.id.rl_moji_ad;
      RelativeLayout rlMojiAd = rootView.findViewById(id);
      if (rlMojiAd == null) {
        break missingId;
      }

      id = R.id.rl_moji_ad_pic;
      RelativeLayout rlMojiAdPic = rootView.findViewById(id);
      if (rlMojiAdPic == null) {
        break missingId;
      }

      id = R.id.rl_moji_ad_title;
      RelativeLayout rlMojiAdTitle = rootView.findViewById(id);
      if (rlMojiAdTitle == null) {
        break missingId;
      }

      id = R.id.tv_moji_ad_content;
      TextView tvMojiAdContent = rootView.findViewById(id);
      if (tvMojiAdContent == null) {
        break missingId;
      }

      id = R.id.tv_moji_ad_title;
      TextView tvMojiAdTitle = rootView.findViewById(id);
      if (tvMojiAdTitle == null) {
        break missingId;
      }

      // All nine lookups succeeded; the cast of rootView to RelativeLayout is the last check and
      // throws ClassCastException for any other root type.
      return new MojiFeedMiddleStyle4LayoutBinding((RelativeLayout) rootView, ivMojiAdClose,
          ivMojiAdIcon, ivMojiAdPic, rlContentBg, rlMojiAd, rlMojiAdPic, rlMojiAdTitle,
          tvMojiAdContent, tvMojiAdTitle);
    }
    // Only a break lands here, with id left at the failed lookup; e.g. if rl_moji_ad and
    // tv_moji_ad_title are both absent, the lookup order reports rl_moji_ad and no later ids are
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
