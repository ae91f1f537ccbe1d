/*
 * Gives typed access to the views of the moji_article_ad_style_one layout. The inflate overloads
 * build that layout and hand its root to bind, which looks up five child views by ID and stores
 * them in final fields beside the root. An instance exists only once every lookup has succeeded,
 * because the constructor is private and only bind calls it. Callers reach the root through
 * getRoot and the children through the public fields.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.view.corner.CustomRoundAngleImageView;
import com.dradenix.mjad.view.AdTagView;

public final class MojiArticleAdStyleOneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final AdTagView ivMojiAdIcon;

  @NonNull
  public final CustomRoundAngleImageView ivMojiAdPic;

  @NonNull
  public final ConstraintLayout rlMojiAd;

  @NonNull
  public final RelativeLayout rlMojiAdPic;

  private MojiArticleAdStyleOneBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMojiAdClose, @NonNull AdTagView ivMojiAdIcon,
      @NonNull CustomRoundAngleImageView ivMojiAdPic, @NonNull ConstraintLayout rlMojiAd,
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
  public static MojiArticleAdStyleOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiArticleAdStyleOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from
    // parent without adding the view; attaching is done below so bind always receives the layout's
    // own root rather than parent.
    View root = inflater.inflate(R.layout.moji_article_ad_style_one, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent reaches this call and throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiArticleAdStyleOneBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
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
      CustomRoundAngleImageView ivMojiAdPic = rootView.findViewById(id);
      if (ivMojiAdPic == null) {
        break missingId;
      }

      id = R.id.rl_moji_ad;
      ConstraintLayout rlMojiAd = rootView.findViewById(id);
      if (rlMojiAd == null) {
        break missingId;
      }

      id = R.id.rl_moji_ad_pic;
      RelativeLayout rlMojiAdPic = rootView.findViewById(id);
      if (rlMojiAdPic == null) {
        break missingId;
      }

      return new MojiArticleAdStyleOneBinding((RelativeLayout) rootView, ivMojiAdClose,
          ivMojiAdIcon, ivMojiAdPic, rlMojiAd, rlMojiAdPic);
    }
    // getResourceName turns the integer ID into its full package:type/entry name, so a missing
    // close view produces a message naming iv_moji_ad_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
