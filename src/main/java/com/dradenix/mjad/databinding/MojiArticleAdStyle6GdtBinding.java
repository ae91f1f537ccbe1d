/*
 * Binds the moji_article_ad_style_6_gdt layout, whose root is a RelativeLayout, to seven typed
 * child references. Both inflate overloads end in bind, which checks each child id in turn and
 * builds the object only when all seven are found. If one is missing, bind throws a
 * NullPointerException that names the id. The binding stores only references, and the views stay
 * owned by whatever tree the root belongs to.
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

public final class MojiArticleAdStyle6GdtBinding implements ViewBinding {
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
  public final RelativeLayout rlMojiAdPic;

  @NonNull
  public final TextView tvMojiAdContent;

  @NonNull
  public final TextView tvMojiAdTitle;

  /**
   * Reached only from bind after all seven lookups succeed, so none of these arguments is null.
   */
  private MojiArticleAdStyle6GdtBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMojiAdClose, @NonNull AdTagView ivMojiAdIcon,
      @NonNull CustomRoundAngleImageView ivMojiAdPic, @NonNull RelativeLayout rlMojiAd,
      @NonNull RelativeLayout rlMojiAdPic, @NonNull TextView tvMojiAdContent,
      @NonNull TextView tvMojiAdTitle) {
    this.rootView = rootView;
    this.ivMojiAdClose = ivMojiAdClose;
    this.ivMojiAdIcon = ivMojiAdIcon;
    this.ivMojiAdPic = ivMojiAdPic;
    this.rlMojiAd = rlMojiAd;
    this.rlMojiAdPic = rlMojiAdPic;
    this.tvMojiAdContent = tvMojiAdContent;
    this.tvMojiAdTitle = tvMojiAdTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiArticleAdStyle6GdtBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, which gives a detached tree whose root has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiArticleAdStyle6GdtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. Attaching is left to the check
    // below so that root stays the layout's own top view.
    View root = inflater.inflate(R.layout.moji_article_ad_style_6_gdt, parent, false);
    if (attachToParent) {
      // Will throw if attachToParent is true while parent is null, since nothing guards that
      // combination.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiArticleAdStyle6GdtBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the exception names the first missing one.
    int id;
    // Lookups run in field order, so when several views are missing, the exception reports
    // whichever comes first in this sequence.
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
      // The lookup's return type is inferred from the variable. A view with this id but of another
      // class ends in ClassCastException, not in the null branch.
      CustomRoundAngleImageView ivMojiAdPic = rootView.findViewById(id);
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

      // Casts the root because the layout's top-level element must be a RelativeLayout for
      // getRoot's return type. A different root class fails here after every child was found.
      return new MojiArticleAdStyle6GdtBinding((RelativeLayout) rootView, ivMojiAdClose,
          ivMojiAdIcon, ivMojiAdPic, rlMojiAd, rlMojiAdPic, tvMojiAdContent, tvMojiAdTitle);
    }
    // Converts the numeric id into its resource name so the message is readable. This needs the id
    // to exist in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
