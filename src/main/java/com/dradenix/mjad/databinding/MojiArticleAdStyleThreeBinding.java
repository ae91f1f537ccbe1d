/*
 * Holds typed references to the root of moji_article_ad_style_three and eight views inside it,
 * among them an AdTagView, two TextViews, a CustomRoundAngleImageView and three RelativeLayout
 * containers. inflate produces the view tree and hands its root to bind. bind runs eight
 * findViewById lookups in a fixed order and either returns a fully populated instance or throws.
 * Every field is assigned once in the private constructor and bind passes only non-null views to
 * it, so callers can read the fields without null checks.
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

public final class MojiArticleAdStyleThreeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdTagView adTagView;

  /**
   * Looked up under R.id.fl_moji_ad_pic and typed as RelativeLayout, so the layout must declare a
   * RelativeLayout or subclass under that ID.
   */
  @NonNull
  public final RelativeLayout flMojiAdPic;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final CustomRoundAngleImageView ivMojiAdPic;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlTitleContent;

  @NonNull
  public final TextView tvMojiAdContent;

  @NonNull
  public final TextView tvMojiAdTitle;

  private MojiArticleAdStyleThreeBinding(@NonNull RelativeLayout rootView,
      @NonNull AdTagView adTagView, @NonNull RelativeLayout flMojiAdPic,
      @NonNull ImageView ivMojiAdClose, @NonNull CustomRoundAngleImageView ivMojiAdPic,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlTitleContent,
      @NonNull TextView tvMojiAdContent, @NonNull TextView tvMojiAdTitle) {
    this.rootView = rootView;
    this.adTagView = adTagView;
    this.flMojiAdPic = flMojiAdPic;
    this.ivMojiAdClose = ivMojiAdClose;
    this.ivMojiAdPic = ivMojiAdPic;
    this.rlContent = rlContent;
    this.rlTitleContent = rlTitleContent;
    this.tvMojiAdContent = tvMojiAdContent;
    this.tvMojiAdTitle = tvMojiAdTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiArticleAdStyleThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root carries no layout params from a container until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiArticleAdStyleThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent is, so inflate returns the layout
    // root; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.moji_article_ad_style_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiArticleAdStyleThreeBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // The eight lookups run in declaration order and the first null aborts the rest, so only one
    // ID is ever reported even if several views are missing.
    missingId: {
      id = R.id.adTagView;
      AdTagView adTagView = rootView.findViewById(id);
      if (adTagView == null) {
        break missingId;
      }

      id = R.id.fl_moji_ad_pic;
      RelativeLayout flMojiAdPic = rootView.findViewById(id);
      if (flMojiAdPic == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_close;
      ImageView ivMojiAdClose = rootView.findViewById(id);
      if (ivMojiAdClose == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_pic;
      CustomRoundAngleImageView ivMojiAdPic = rootView.findViewById(id);
      if (ivMojiAdPic == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rl_title_content;
      RelativeLayout rlTitleContent = rootView.findViewById(id);
      if (rlTitleContent == null) {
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

      return new MojiArticleAdStyleThreeBinding((RelativeLayout) rootView, adTagView, flMojiAdPic,
          ivMojiAdClose, ivMojiAdPic, rlContent, rlTitleContent, tvMojiAdContent, tvMojiAdTitle);
    }
    // getResourceName maps the int ID back to its full resource name, so the message ends with the
    // package, the id type and the entry name of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
