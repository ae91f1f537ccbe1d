/*
 * Gives typed access to the moji_article_ad_style_four layout, whose root is a RelativeLayout with
 * eight required children. inflate loads the resource and passes the new tree to bind. bind checks
 * the children in declaration order, gathers them, and hands them to the private constructor,
 * which stores them in immutable public fields. bind also works on a tree inflated elsewhere, as
 * long as it contains every id and the root is a RelativeLayout.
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

/**
 * Mirrors the style five binding but keeps a RelativeLayout rlContentBg in place of a LinearLayout
 * content holder.
 */
public final class MojiArticleAdStyleFourBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdTextWithTagView adTextWithTagView;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final ImageView ivMojiAdPic;

  @NonNull
  public final RelativeLayout rlContentBg;

  @NonNull
  public final RelativeLayout rlMojiAd;

  @NonNull
  public final RelativeLayout rlMojiAdPic;

  @NonNull
  public final RelativeLayout rlMojiAdTitle;

  @NonNull
  public final TextView tvMojiAdContent;

  /**
   * Stores references only. The views keep belonging to the inflated tree, and this object just
   * caches the lookups.
   */
  private MojiArticleAdStyleFourBinding(@NonNull RelativeLayout rootView,
      @NonNull AdTextWithTagView adTextWithTagView, @NonNull ImageView ivMojiAdClose,
      @NonNull ImageView ivMojiAdPic, @NonNull RelativeLayout rlContentBg,
      @NonNull RelativeLayout rlMojiAd, @NonNull RelativeLayout rlMojiAdPic,
      @NonNull RelativeLayout rlMojiAdTitle, @NonNull TextView tvMojiAdContent) {
    this.rootView = rootView;
    this.adTextWithTagView = adTextWithTagView;
    this.ivMojiAdClose = ivMojiAdClose;
    this.ivMojiAdPic = ivMojiAdPic;
    this.rlContentBg = rlContentBg;
    this.rlMojiAd = rlMojiAd;
    this.rlMojiAdPic = rlMojiAdPic;
    this.rlMojiAdTitle = rlMojiAdTitle;
    this.tvMojiAdContent = tvMojiAdContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiArticleAdStyleFourBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the second overload never reaches addView from this path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiArticleAdStyleFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here supplies the layout params for the root, while the root is kept
    // detached until the check below.
    View root = inflater.inflate(R.layout.moji_article_ad_style_four, parent, false);
    if (attachToParent) {
      // After this call the parent owns the root, and adding it to another parent later would need
      // it removed first.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiArticleAdStyleFourBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the exception names the first missing one.
    int id;
    // Success returns from inside this block. Falling out of it always means the view named by id
    // was not found.
    missingId: {
      id = R.id.adTextWithTagView;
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

      id = R.id.rl_content_bg;
      // Typed as RelativeLayout. A view with this id of a different container class causes a
      // ClassCastException at this assignment.
      RelativeLayout rlContentBg = rootView.findViewById(id);
      if (rlContentBg == null) {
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

      id = R.id.tv_moji_ad_content;
      TextView tvMojiAdContent = rootView.findViewById(id);
      if (tvMojiAdContent == null) {
        break missingId;
      }

      // Every child was found, so the object is built. The root cast still assumes the layout's
      // top element is a RelativeLayout.
      return new MojiArticleAdStyleFourBinding((RelativeLayout) rootView, adTextWithTagView,
          ivMojiAdClose, ivMojiAdPic, rlContentBg, rlMojiAd, rlMojiAdPic, rlMojiAdTitle,
          tvMojiAdContent);
    }
    // The id that caused the break is turned into its resource name, such as the entry
    // rl_content_bg if that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
