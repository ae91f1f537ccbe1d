/*
 * Binds the moji_article_ad_style_ten layout: a RelativeLayout root plus six children, namely a
 * close image, an AdTagView, a CustomRoundAngleImageView, a RelativeLayout container and two
 * TextViews. Both inflate overloads end in bind, which can also be used on its own for a view
 * inflated elsewhere. Construction is private, so every instance comes from bind with all six
 * references non-null.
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

public final class MojiArticleAdStyleTenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final AdTagView ivMojiAdIcon;

  @NonNull
  public final CustomRoundAngleImageView ivMojiAdPic;

  @NonNull
  public final RelativeLayout rlMojiAd;

  @NonNull
  public final TextView tvMojiAdContent;

  @NonNull
  public final TextView tvMojiAdTitle;

  private MojiArticleAdStyleTenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMojiAdClose, @NonNull AdTagView ivMojiAdIcon,
      @NonNull CustomRoundAngleImageView ivMojiAdPic, @NonNull RelativeLayout rlMojiAd,
      @NonNull TextView tvMojiAdContent, @NonNull TextView tvMojiAdTitle) {
    this.rootView = rootView;
    this.ivMojiAdClose = ivMojiAdClose;
    this.ivMojiAdIcon = ivMojiAdIcon;
    this.ivMojiAdPic = ivMojiAdPic;
    this.rlMojiAd = rlMojiAd;
    this.tvMojiAdContent = tvMojiAdContent;
    this.tvMojiAdTitle = tvMojiAdTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiArticleAdStyleTenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiArticleAdStyleTenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below instead of by the inflater, because an attaching
    // inflate would return parent, and bind would then search and cast the wrong root.
    View root = inflater.inflate(R.layout.moji_article_ad_style_ten, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiArticleAdStyleTenBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each break exits this labelled block and skips the return, falling through to the exception
    // below with id holding the last ID assigned.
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
      CustomRoundAngleImageView ivMojiAdPic = rootView.findViewById(id);
      if (ivMojiAdPic == null) {
        break missingId;
      }

      id = R.id.rl_moji_ad;
      RelativeLayout rlMojiAd = rootView.findViewById(id);
      if (rlMojiAd == null) {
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

      // Reached only when all six lookups returned views; the order of the checks above decides
      // which name is reported if several are missing, so with both the title and the close view
      // absent, the close ID is reported.
      return new MojiArticleAdStyleTenBinding((RelativeLayout) rootView, ivMojiAdClose,
          ivMojiAdIcon, ivMojiAdPic, rlMojiAd, tvMojiAdContent, tvMojiAdTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
