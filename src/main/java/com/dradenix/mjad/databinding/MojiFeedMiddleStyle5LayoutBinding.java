/*
 * Wraps the moji_feed_middle_style_5_layout layout in typed fields for its eight required views.
 * Inflation goes through bind, which checks the ids in a fixed order. It then returns a fully
 * populated immutable instance or throws for the first missing one, so every field is non-null
 * once the object exists. Unlike the style 4 binding, it exposes a LinearLayout content container
 * and has no content text view.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.view.corner.CustomRoundAngleImageView;
import com.dradenix.mjad.view.AdTagView;

public final class MojiFeedMiddleStyle5LayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final AdTagView ivMojiAdIcon;

  @NonNull
  public final CustomRoundAngleImageView ivMojiAdPic;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlMojiAd;

  @NonNull
  public final RelativeLayout rlMojiAdPic;

  @NonNull
  public final RelativeLayout rlMojiAdTitle;

  @NonNull
  public final TextView tvMojiAdTitle;

  private MojiFeedMiddleStyle5LayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMojiAdClose, @NonNull AdTagView ivMojiAdIcon,
      @NonNull CustomRoundAngleImageView ivMojiAdPic, @NonNull LinearLayout llContent,
      @NonNull RelativeLayout rlMojiAd, @NonNull RelativeLayout rlMojiAdPic,
      @NonNull RelativeLayout rlMojiAdTitle, @NonNull TextView tvMojiAdTitle) {
    this.rootView = rootView;
    this.ivMojiAdClose = ivMojiAdClose;
    this.ivMojiAdIcon = ivMojiAdIcon;
    this.ivMojiAdPic = ivMojiAdPic;
    this.llContent = llContent;
    this.rlMojiAd = rlMojiAd;
    this.rlMojiAdPic = rlMojiAdPic;
    this.rlMojiAdTitle = rlMojiAdTitle;
    this.tvMojiAdTitle = tvMojiAdTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiFeedMiddleStyle5LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout attributes from the XML are not applied and the caller must
    // add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiFeedMiddleStyle5LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the layout root, which bind needs; the
    // parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.moji_feed_middle_style_5_layout, parent, false);
    // Requires a non-null parent; a null one throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiFeedMiddleStyle5LayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_moji_ad_close;
      ImageView ivMojiAdClose = rootView.findViewById(id);
      if (ivMojiAdClose == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_icon;
      AdTagView ivMojiAdIcon = rootView.findViewById(id);
      if (ivMojiAdIcon == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_pic;
      // If the view under this id is an ImageView of another class, the implicit cast throws
      // ClassCastException rather than breaking out.
      CustomRoundAngleImageView ivMojiAdPic = rootView.findViewById(id);
      if (ivMojiAdPic == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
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

      id = R.id.tv_moji_ad_title;
      TextView tvMojiAdTitle = rootView.findViewById(id);
      if (tvMojiAdTitle == null) {
        break missingId;
      }

      // Built only after every lookup passed; the cast requires the layout root to be a
      // RelativeLayout.
      return new MojiFeedMiddleStyle5LayoutBinding((RelativeLayout) rootView, ivMojiAdClose,
          ivMojiAdIcon, ivMojiAdPic, llContent, rlMojiAd, rlMojiAdPic, rlMojiAdTitle,
          tvMojiAdTitle);
    }
    // Only reachable by a break, so id names the first failed lookup; with just tv_moji_ad_title
    // absent, seven lookups pass and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
