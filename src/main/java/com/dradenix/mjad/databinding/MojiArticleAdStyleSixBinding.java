/*
 * Wraps the moji_article_ad_style_six layout in an object holding its root and six child views.
 * inflate builds the layout, optionally attaches it, and then defers to bind. bind resolves each
 * child from the root by ID in a fixed order and builds the object only when all six are found;
 * otherwise it throws, naming the first absent ID. The fields are final and public, so they are
 * set once and read directly by callers.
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
import com.dradenix.mjad.view.AdTextWithTagView;

public final class MojiArticleAdStyleSixBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdTextWithTagView adTextWithTagView;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final ImageView ivMojiAdPic;

  @NonNull
  public final RelativeLayout rlMojiAd;

  @NonNull
  public final RelativeLayout rlMojiAdPic;

  @NonNull
  public final TextView tvMojiAdContent;

  private MojiArticleAdStyleSixBinding(@NonNull RelativeLayout rootView,
      @NonNull AdTextWithTagView adTextWithTagView, @NonNull ImageView ivMojiAdClose,
      @NonNull ImageView ivMojiAdPic, @NonNull RelativeLayout rlMojiAd,
      @NonNull RelativeLayout rlMojiAdPic, @NonNull TextView tvMojiAdContent) {
    this.rootView = rootView;
    this.adTextWithTagView = adTextWithTagView;
    this.ivMojiAdClose = ivMojiAdClose;
    this.ivMojiAdPic = ivMojiAdPic;
    this.rlMojiAd = rlMojiAd;
    this.rlMojiAdPic = rlMojiAdPic;
    this.tvMojiAdContent = tvMojiAdContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiArticleAdStyleSixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiArticleAdStyleSixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.moji_article_ad_style_six, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiArticleAdStyleSixBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.adTextWithTagView;
      // findViewById searches rootView and its descendants, and its generic result is cast to the
      // declared type, so a view with this ID but of another class fails with ClassCastException
      // rather than breaking out.
      AdTextWithTagView adTextWithTagView = rootView.findViewById(id);
      if (adTextWithTagView == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_close;
      ImageView ivMojiAdClose = rootView.findViewById(id);
      if (ivMojiAdClose == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_pic;
      ImageView ivMojiAdPic = rootView.findViewById(id);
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

      // The cast requires the layout's top-level view to be a RelativeLayout; a different root
      // passed to bind throws ClassCastException here, after all lookups have passed.
      return new MojiArticleAdStyleSixBinding((RelativeLayout) rootView, adTextWithTagView,
          ivMojiAdClose, ivMojiAdPic, rlMojiAd, rlMojiAdPic, tvMojiAdContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break leaves the labelled block, with id still set to the lookup that
    // failed; for example, if adTextWithTagView is absent, id is R.id.adTextWithTagView and no
    // later lookups run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
