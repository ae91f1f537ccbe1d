/*
 * Binds a RelativeLayout-rooted ad card layout to five children: a close ImageView, an AdTagView,
 * a RoundCornerImageView and two RelativeLayouts. Either inflate overload inflates the layout and
 * hands its root to bind. bind resolves every child in declaration order and returns a binding
 * only when all are present. It shares the close, icon, picture and picture-container ids with the
 * city layout, but types the picture as RoundCornerImageView and adds the rl_moji_ad container.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.imageview.RoundCornerImageView;
import com.dradenix.mjad.R;
import com.dradenix.mjad.view.AdTagView;

public final class MojiAdStyle1ForMainCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final AdTagView ivMojiAdIcon;

  @NonNull
  public final RoundCornerImageView ivMojiAdPic;

  /**
   * A separate container from rlMojiAdPic; both are looked up by their own ids, and both must be
   * present.
   */
  @NonNull
  public final RelativeLayout rlMojiAd;

  @NonNull
  public final RelativeLayout rlMojiAdPic;

  private MojiAdStyle1ForMainCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMojiAdClose, @NonNull AdTagView ivMojiAdIcon,
      @NonNull RoundCornerImageView ivMojiAdPic, @NonNull RelativeLayout rlMojiAd,
      @NonNull RelativeLayout rlMojiAdPic) {
    this.rootView = rootView;
    this.ivMojiAdClose = ivMojiAdClose;
    this.ivMojiAdIcon = ivMojiAdIcon;
    this.ivMojiAdPic = ivMojiAdPic;
    this.rlMojiAd = rlMojiAd;
    this.rlMojiAdPic = rlMojiAdPic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiAdStyle1ForMainCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root starts
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdStyle1ForMainCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params without attaching, so the value returned is this
    // layout's root.
    View root = inflater.inflate(R.layout.moji_ad_style1_for_main_card, parent, false);
    // Requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdStyle1ForMainCardBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Five lookups run in order. The first null breaks out with id set to that view, so a layout
    // lacking only rl_moji_ad reports R.id.rl_moji_ad.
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
      // The view at this id must be a RoundCornerImageView. A view of another type, such as the
      // city layout's CustomRoundAngleImageView, throws ClassCastException here.
      RoundCornerImageView ivMojiAdPic = rootView.findViewById(id);
      if (ivMojiAdPic == null) {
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

      // The cast requires this layout's root to be a RelativeLayout.
      return new MojiAdStyle1ForMainCardBinding((RelativeLayout) rootView, ivMojiAdClose,
          ivMojiAdIcon, ivMojiAdPic, rlMojiAd, rlMojiAdPic);
    }
    // id still holds the first id that was not found, and its resource name becomes the message
    // suffix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
