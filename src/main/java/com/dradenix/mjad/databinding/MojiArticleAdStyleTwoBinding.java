/*
 * Exposes the moji_article_ad_style_two layout as typed fields: the RelativeLayout root and eight
 * children, with tvContentTitle held as a RelativeLayout and the title and content views held as
 * TextViews. Control runs from either inflate overload into bind, or straight into bind for a view
 * that is already inflated. bind resolves the children one at a time, and the private constructor
 * runs only after every lookup succeeds.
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

public final class MojiArticleAdStyleTwoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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

  /**
   * Typed as RelativeLayout, so the view under R.id.tv_content_title must be a RelativeLayout or
   * subclass, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout tvContentTitle;

  @NonNull
  public final TextView tvMojiAdContent;

  @NonNull
  public final TextView tvMojiAdTitle;

  private MojiArticleAdStyleTwoBinding(@NonNull RelativeLayout rootView,
      @NonNull AdTagView adTagView, @NonNull RelativeLayout flMojiAdPic,
      @NonNull ImageView ivMojiAdClose, @NonNull CustomRoundAngleImageView ivMojiAdPic,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout tvContentTitle,
      @NonNull TextView tvMojiAdContent, @NonNull TextView tvMojiAdTitle) {
    this.rootView = rootView;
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
    // Returns the same view that was passed to bind, typed as RelativeLayout.
    return rootView;
  }

  @NonNull
  public static MojiArticleAdStyleTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiArticleAdStyleTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.moji_article_ad_style_two, parent, false);
    // parent may be null only when attachToParent is false; adding to a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiArticleAdStyleTwoBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // A failed lookup breaks out with id still holding its value; for example, if fl_moji_ad_pic
    // is missing, id equals R.id.fl_moji_ad_pic and the six later lookups are skipped.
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

      // All eight views were found; the root cast throws ClassCastException if the layout's top
      // view is not a RelativeLayout.
      return new MojiArticleAdStyleTwoBinding((RelativeLayout) rootView, adTagView, flMojiAdPic,
          ivMojiAdClose, ivMojiAdPic, rlContent, tvContentTitle, tvMojiAdContent, tvMojiAdTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, and the failing view is identified
    // only by its resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
