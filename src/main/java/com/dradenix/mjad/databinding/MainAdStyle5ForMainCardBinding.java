/*
 * Wraps an inflated main-card ad view tree in one object that holds its child views in typed final
 * fields, and is built through bind or either inflate overload in the same way. bind looks up each
 * child id in turn, then builds the binding, or throws naming the first id it could not find. One
 * field, rlContent, is not looked up at all: it is the root view itself cast to RelativeLayout, so
 * it and getRoot always return the same object.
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

import com.dradenix.imageview.RoundCornerImageView;
import com.dradenix.mjad.R;
import com.dradenix.mjad.view.AdTagView;

public final class MainAdStyle5ForMainCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdTagView adTagView;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final RoundCornerImageView ivMojiAdPic;

  /**
   * This is the same object as rootView, so changing rlContent changes the root that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlMojiAd;

  @NonNull
  public final RelativeLayout rlMojiAdPic;

  @NonNull
  public final TextView tvMojiAdTitle;

  private MainAdStyle5ForMainCardBinding(@NonNull RelativeLayout rootView,
      @NonNull AdTagView adTagView, @NonNull ImageView ivMojiAdClose,
      @NonNull RoundCornerImageView ivMojiAdPic, @NonNull RelativeLayout rlContent,
      @NonNull RelativeLayout rlMojiAd, @NonNull RelativeLayout rlMojiAdPic,
      @NonNull TextView tvMojiAdTitle) {
    this.rootView = rootView;
    this.adTagView = adTagView;
    this.ivMojiAdClose = ivMojiAdClose;
    this.ivMojiAdPic = ivMojiAdPic;
    this.rlContent = rlContent;
    this.rlMojiAd = rlMojiAd;
    this.rlMojiAdPic = rlMojiAdPic;
    this.tvMojiAdTitle = tvMojiAdTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainAdStyle5ForMainCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainAdStyle5ForMainCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, which bind casts. The parent, when there
    // is one, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.main_ad_style_5_for_main_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainAdStyle5ForMainCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A failed lookup breaks out of this block with id set to the id that failed. The code after
    // the block turns that id into the error message.
    missingId: {
      id = R.id.adTagView;
      AdTagView adTagView = rootView.findViewById(id);
      if (adTagView == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_close;
      ImageView ivMojiAdClose = rootView.findViewById(id);
      if (ivMojiAdClose == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_pic;
      RoundCornerImageView ivMojiAdPic = rootView.findViewById(id);
      if (ivMojiAdPic == null) {
        break missingId;
      }

      // There is no lookup and no null check, because the root doubles as the content container.
      // This cast runs before the rl_moji_ad, rl_moji_ad_pic and tv_moji_ad_title lookups, so a
      // root that is not a RelativeLayout throws ClassCastException before those ids are checked.
      RelativeLayout rlContent = (RelativeLayout) rootView;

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

      id = R.id.tv_moji_ad_title;
      TextView tvMojiAdTitle = rootView.findViewById(id);
      if (tvMojiAdTitle == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as rlContent.
      return new MainAdStyle5ForMainCardBinding((RelativeLayout) rootView, adTagView, ivMojiAdClose,
          ivMojiAdPic, rlContent, rlMojiAd, rlMojiAdPic, tvMojiAdTitle);
    }
    // The id is resolved to its resource name only on failure, so a successful bind never calls
    // getResources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
