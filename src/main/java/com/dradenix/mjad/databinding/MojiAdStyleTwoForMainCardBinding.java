/*
 * Gives typed, final references to the views of the moji_ad_style_two_for_main_card layout. Both
 * inflate overloads inflate the layout and hand the root to bind, which looks up each required
 * child by id and then builds the binding through the private constructor. If any lookup returns
 * null, bind throws a NullPointerException that names the first missing id, so it never returns a
 * partial binding. getRoot hands back the inflated RelativeLayout.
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

public final class MojiAdStyleTwoForMainCardBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind passes the root for both this field and rlContent, so the
   * two hold the same object.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final AdTagView adTagView;

  @NonNull
  public final RelativeLayout flMojiAdPic;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final CustomRoundAngleImageView ivMojiAdPic;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout tvContentTitle;

  @NonNull
  public final TextView tvMojiAdContent;

  @NonNull
  public final TextView tvMojiAdTitle;

  private MojiAdStyleTwoForMainCardBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AdTagView adTagView, @NonNull RelativeLayout flMojiAdPic,
      @NonNull ImageView ivMojiAdClose, @NonNull CustomRoundAngleImageView ivMojiAdPic,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout tvContentTitle,
      @NonNull TextView tvMojiAdContent, @NonNull TextView tvMojiAdTitle) {
    this.rootLayout = rootLayout;
    this.adTagView = adTagView;
    this.flMojiAdPic = flMojiAdPic;
    this.ivMojiAdClose = ivMojiAdClose;
    this.ivMojiAdPic = ivMojiAdPic;
    this.rlContent = rlContent;
    this.tvContentTitle = tvContentTitle;
    this.tvMojiAdContent = tvMojiAdContent;
    this.tvMojiAdTitle = tvMojiAdTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MojiAdStyleTwoForMainCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdStyleTwoForMainCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted, so parent only supplies
    // layout params and the attach happens below; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.moji_ad_style_two_for_main_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdStyleTwoForMainCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Every failed lookup breaks out of this labeled block with id still set to the failing id,
    // which skips the return and lands on the throw below.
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

      // Not looked up by id: the root itself serves as rlContent, so no null check applies, and
      // the cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      id = R.id.tv_content_title;
      RelativeLayout tvContentTitle = rootView.findViewById(id);
      if (tvContentTitle == null) {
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

      return new MojiAdStyleTwoForMainCardBinding((RelativeLayout) rootView, adTagView,
          flMojiAdPic, ivMojiAdClose, ivMojiAdPic, rlContent, tvContentTitle, tvMojiAdContent,
          tvMojiAdTitle);
    }
    // Lookup order decides the report: if both iv_moji_ad_close and tv_moji_ad_title are absent,
    // id still holds iv_moji_ad_close when the break fires, so only that name appears, in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
