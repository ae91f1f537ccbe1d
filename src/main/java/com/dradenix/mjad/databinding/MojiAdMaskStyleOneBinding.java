/*
 * Holds typed references to the nine views of the moji_ad_mask_style_one layout, whose root is a
 * RelativeLayout. Callers either inflate the layout through an inflate overload or pass an already
 * inflated tree to bind. Both routes end in bind, which looks up each child by ID and hands them
 * all to the private constructor. The fields are final and set once, so they reflect the tree as
 * it was when bind ran.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.view.corner.CustomRoundAngleImageView;

public final class MojiAdMaskStyleOneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View centerFillView;

  @NonNull
  public final View centerView;

  @NonNull
  public final ImageView ivCloseAd;

  @NonNull
  public final CustomRoundAngleImageView ivMaskBackground;

  @NonNull
  public final ConstraintLayout llCloseAd;

  /**
   * Refers to the same object as rootView, because bind assigns the root itself here instead of
   * looking up a child.
   */
  @NonNull
  public final RelativeLayout rlMaskView;

  @NonNull
  public final TextView tvCloseAd;

  @NonNull
  public final TextView tvOpenVip;

  @NonNull
  public final TextView tvOpenVipTip;

  private MojiAdMaskStyleOneBinding(@NonNull RelativeLayout rootView,
      @NonNull View centerFillView, @NonNull View centerView, @NonNull ImageView ivCloseAd,
      @NonNull CustomRoundAngleImageView ivMaskBackground,
      @NonNull ConstraintLayout llCloseAd, @NonNull RelativeLayout rlMaskView,
      @NonNull TextView tvCloseAd, @NonNull TextView tvOpenVip, @NonNull TextView tvOpenVipTip) {
    this.rootView = rootView;
    this.centerFillView = centerFillView;
    this.centerView = centerView;
    this.ivCloseAd = ivCloseAd;
    this.ivMaskBackground = ivMaskBackground;
    this.llCloseAd = llCloseAd;
    this.rlMaskView = rlMaskView;
    this.tvCloseAd = tvCloseAd;
    this.tvOpenVip = tvOpenVip;
    this.tvOpenVipTip = tvOpenVipTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiAdMaskStyleOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdMaskStyleOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for it, but attachToRoot
    // stays false and attaching is done below. With attachToParent true the parent must not be
    // null, or addView throws.
    View root = inflater.inflate(R.layout.moji_ad_mask_style_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdMaskStyleOneBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the missing view's ID. Lookups run in a fixed order, so if center_fillView and
    // tvOpenVip are both absent, center_fillView is the one reported.
    missingId: {
      id = R.id.center_fillView;
      View centerFillView = rootView.findViewById(id);
      if (centerFillView == null) {
        break missingId;
      }

      id = R.id.center_view;
      View centerView = rootView.findViewById(id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.ivCloseAd;
      ImageView ivCloseAd = rootView.findViewById(id);
      if (ivCloseAd == null) {
        break missingId;
      }

      id = R.id.iv_mask_background;
      CustomRoundAngleImageView ivMaskBackground = rootView.findViewById(id);
      if (ivMaskBackground == null) {
        break missingId;
      }

      id = R.id.llCloseAd;
      ConstraintLayout llCloseAd = rootView.findViewById(id);
      if (llCloseAd == null) {
        break missingId;
      }

      // There is no lookup and no id update here, because the root serves as the mask view. If the
      // root is another type, the cast throws ClassCastException instead of the missing-view
      // error.
      RelativeLayout rlMaskView = (RelativeLayout) rootView;

      id = R.id.tvCloseAd;
      TextView tvCloseAd = rootView.findViewById(id);
      if (tvCloseAd == null) {
        break missingId;
      }

      id = R.id.tvOpenVip;
      TextView tvOpenVip = rootView.findViewById(id);
      if (tvOpenVip == null) {
        break missingId;
      }

      id = R.id.tvOpenVipTip;
      TextView tvOpenVipTip = rootView.findViewById(id);
      if (tvOpenVipTip == null) {
        break missingId;
      }

      return new MojiAdMaskStyleOneBinding((RelativeLayout) rootView, centerFillView, centerView,
          ivCloseAd, ivMaskBackground, llCloseAd, rlMaskView, tvCloseAd, tvOpenVip, tvOpenVipTip);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
