/*
 * Wraps an inflated splash-ad view tree in one object whose final fields hold each child view by
 * type, so callers reach them without repeated lookups. An instance is only made by bind, which
 * either inflate overload calls after inflating R.layout.layout_splash_ad. bind looks up every
 * child id under the given root in a fixed order. It builds the object only when all of them are
 * found, and otherwise throws with the resource name of the first id that was not found. The root
 * itself must be a RelativeLayout, because bind casts it when it builds the object.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.view.AdPressImageView;
import com.dradenix.mjad.splash.view.MJAdSplashTipsLayout;
import com.dradenix.mjad.splash.view.SplashAdShadowLayer;
import com.dradenix.mjad.splash.view.StarBar;

/**
 * Every field is final and is set once by the private constructor, so a binding always refers to
 * the views of the single tree it was bound to.
 */
public final class LayoutSplashAdBinding implements ViewBinding {
  /**
   * Holds the view that was passed to bind, cast to RelativeLayout. getRoot exposes it, while the
   * public fields below hold its descendants.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SplashAdShadowLayer adShadowLayer;

  @NonNull
  public final MJAdSplashTipsLayout adSplashTipsLayout;

  @NonNull
  public final RelativeLayout clickView;

  @NonNull
  public final ImageView imageViewBg;

  @NonNull
  public final ImageView imageViewBgShadow;

  @NonNull
  public final ImageView ivAdLogo;

  @NonNull
  public final ImageView ivHalfAdLogo;

  @NonNull
  public final ImageView ivHalfTopImg;

  @NonNull
  public final ImageView ivShake;

  @NonNull
  public final ImageView ivShake1;

  @NonNull
  public final ImageView ivShake2;

  @NonNull
  public final ImageView ivShakeLogo;

  @NonNull
  public final AdPressImageView ivSmallGdtClick;

  @NonNull
  public final ImageView ivSmallGdtLogo;

  @NonNull
  public final ImageView ivSmallGdtSplash;

  @NonNull
  public final ImageView ivSplashFullStyleMojiLogo;

  @NonNull
  public final ImageView ivSplashLogo;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final LinearLayout llAdLogo;

  @NonNull
  public final LinearLayout llClickContainer;

  @NonNull
  public final LinearLayout llClickView;

  @NonNull
  public final LinearLayout llContentLogo;

  @NonNull
  public final LinearLayout llHalfAdLogo;

  /**
   * Typed as RelativeLayout and not LinearLayout, so only RelativeLayout members can be used on it
   * without a cast.
   */
  @NonNull
  public final RelativeLayout llShake;

  @NonNull
  public final RelativeLayout rlCenterView;

  @NonNull
  public final RelativeLayout rlGdtFullSplash;

  @NonNull
  public final RelativeLayout rlGdtSkip;

  @NonNull
  public final RelativeLayout rlGdtSmallSplash;

  @NonNull
  public final RelativeLayout rlGdtSplash;

  @NonNull
  public final RelativeLayout rlLayoutSkip;

  @NonNull
  public final RelativeLayout rlShakeLogo;

  @NonNull
  public final StarBar starBar;

  @NonNull
  public final TextView tvAdLogo;

  @NonNull
  public final TextView tvClickView;

  @NonNull
  public final TextView tvGdtSkip;

  @NonNull
  public final TextView tvShakeLogo;

  @NonNull
  public final TextView tvSmallGdtTitle;

  @NonNull
  public final TextView tvSplashSkip;

  /**
   * This and view1 are typed as plain View, so callers get only the View API unless they cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  private LayoutSplashAdBinding(@NonNull RelativeLayout rootView,
      @NonNull SplashAdShadowLayer adShadowLayer,
      @NonNull MJAdSplashTipsLayout adSplashTipsLayout, @NonNull RelativeLayout clickView,
      @NonNull ImageView imageViewBg, @NonNull ImageView imageViewBgShadow,
      @NonNull ImageView ivAdLogo, @NonNull ImageView ivHalfAdLogo, @NonNull ImageView ivHalfTopImg,
      @NonNull ImageView ivShake, @NonNull ImageView ivShake1, @NonNull ImageView ivShake2,
      @NonNull ImageView ivShakeLogo, @NonNull AdPressImageView ivSmallGdtClick,
      @NonNull ImageView ivSmallGdtLogo, @NonNull ImageView ivSmallGdtSplash,
      @NonNull ImageView ivSplashFullStyleMojiLogo, @NonNull ImageView ivSplashLogo,
      @NonNull RelativeLayout layoutBottom, @NonNull LinearLayout llAdLogo,
      @NonNull LinearLayout llClickContainer, @NonNull LinearLayout llClickView,
      @NonNull LinearLayout llContentLogo, @NonNull LinearLayout llHalfAdLogo,
      @NonNull RelativeLayout llShake, @NonNull RelativeLayout rlCenterView,
      @NonNull RelativeLayout rlGdtFullSplash, @NonNull RelativeLayout rlGdtSkip,
      @NonNull RelativeLayout rlGdtSmallSplash, @NonNull RelativeLayout rlGdtSplash,
      @NonNull RelativeLayout rlLayoutSkip, @NonNull RelativeLayout rlShakeLogo,
      @NonNull StarBar starBar, @NonNull TextView tvAdLogo, @NonNull TextView tvClickView,
      @NonNull TextView tvGdtSkip, @NonNull TextView tvShakeLogo,
      @NonNull TextView tvSmallGdtTitle, @NonNull TextView tvSplashSkip, @NonNull View view,
      @NonNull View view1) {
    this.rootView = rootView;
    this.adShadowLayer = adShadowLayer;
    this.adSplashTipsLayout = adSplashTipsLayout;
    this.clickView = clickView;
    this.imageViewBg = imageViewBg;
    this.imageViewBgShadow = imageViewBgShadow;
    this.ivAdLogo = ivAdLogo;
    this.ivHalfAdLogo = ivHalfAdLogo;
    this.ivHalfTopImg = ivHalfTopImg;
    this.ivShake = ivShake;
    this.ivShake1 = ivShake1;
    this.ivShake2 = ivShake2;
    this.ivShakeLogo = ivShakeLogo;
    this.ivSmallGdtClick = ivSmallGdtClick;
    this.ivSmallGdtLogo = ivSmallGdtLogo;
    this.ivSmallGdtSplash = ivSmallGdtSplash;
    this.ivSplashFullStyleMojiLogo = ivSplashFullStyleMojiLogo;
    this.ivSplashLogo = ivSplashLogo;
    this.layoutBottom = layoutBottom;
    this.llAdLogo = llAdLogo;
    this.llClickContainer = llClickContainer;
    this.llClickView = llClickView;
    this.llContentLogo = llContentLogo;
    this.llHalfAdLogo = llHalfAdLogo;
    this.llShake = llShake;
    this.rlCenterView = rlCenterView;
    this.rlGdtFullSplash = rlGdtFullSplash;
    this.rlGdtSkip = rlGdtSkip;
    this.rlGdtSmallSplash = rlGdtSmallSplash;
    this.rlGdtSplash = rlGdtSplash;
    this.rlLayoutSkip = rlLayoutSkip;
    this.rlShakeLogo = rlShakeLogo;
    this.starBar = starBar;
    this.tvAdLogo = tvAdLogo;
    this.tvClickView = tvClickView;
    this.tvGdtSkip = tvGdtSkip;
    this.tvShakeLogo = tvShakeLogo;
    this.tvSmallGdtTitle = tvSmallGdtTitle;
    this.tvSplashSkip = tvSplashSkip;
    this.view = view;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object that bind received. When attachToParent was true, it is also the
    // view that was added to the parent.
    return rootView;
  }

  /**
   * Because no parent is given, the inflater has no parent to build LayoutParams from, so the
   * layout_* attributes on the XML root are dropped. The caller must supply LayoutParams when
   * adding the root to a container later.
   */
  @NonNull
  public static LayoutSplashAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, or addView throws a NullPointerException
   * after inflation has already happened.
   */
  @NonNull
  public static LayoutSplashAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, which
    // bind needs for its RelativeLayout cast. The parent is still used to build LayoutParams for
    // that root.
    View root = inflater.inflate(R.layout.layout_splash_ad, parent, false);
    if (attachToParent) {
      // The root is added here by hand, and only after inflation, so that the returned binding
      // still wraps the layout root and not the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that contains these ids, not only one made by inflate. rootView must be
   * a RelativeLayout, but that cast is only reached after every lookup succeeds, so a missing id
   * is reported before a wrong root type.
   */
  @NonNull
  public static LayoutSplashAdBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A labelled block lets each failed check use break to jump past the return to the throw
    // below, while id still holds the id that was last tried. For example, if iv_shake is found
    // but iv_shake_1 is not, id holds R.id.iv_shake_1 when the break runs.
    missingId: {
      id = R.id.ad_shadow_layer;
      // findViewById searches rootView and all its descendants and returns the first match. If an
      // id appears more than once in the tree, only that first view is bound.
      SplashAdShadowLayer adShadowLayer = rootView.findViewById(id);
      if (adShadowLayer == null) {
        break missingId;
      }

      id = R.id.ad_splash_tips_layout;
      MJAdSplashTipsLayout adSplashTipsLayout = rootView.findViewById(id);
      if (adSplashTipsLayout == null) {
        break missingId;
      }

      id = R.id.click_view;
      RelativeLayout clickView = rootView.findViewById(id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.imageView_bg;
      ImageView imageViewBg = rootView.findViewById(id);
      if (imageViewBg == null) {
        break missingId;
      }

      id = R.id.imageView_bg_shadow;
      ImageView imageViewBgShadow = rootView.findViewById(id);
      if (imageViewBgShadow == null) {
        break missingId;
      }

      id = R.id.iv_ad_logo;
      ImageView ivAdLogo = rootView.findViewById(id);
      if (ivAdLogo == null) {
        break missingId;
      }

      id = R.id.iv_half_ad_logo;
      ImageView ivHalfAdLogo = rootView.findViewById(id);
      if (ivHalfAdLogo == null) {
        break missingId;
      }

      id = R.id.iv_half_top_img;
      ImageView ivHalfTopImg = rootView.findViewById(id);
      if (ivHalfTopImg == null) {
        break missingId;
      }

      // The checks run in a fixed order, so when several views are absent, only the earliest one
      // in this sequence is named in the exception.
      id = R.id.iv_shake;
      ImageView ivShake = rootView.findViewById(id);
      if (ivShake == null) {
        break missingId;
      }

      id = R.id.iv_shake_1;
      ImageView ivShake1 = rootView.findViewById(id);
      if (ivShake1 == null) {
        break missingId;
      }

      id = R.id.iv_shake_2;
      ImageView ivShake2 = rootView.findViewById(id);
      if (ivShake2 == null) {
        break missingId;
      }

      id = R.id.iv_shake_logo;
      ImageView ivShakeLogo = rootView.findViewById(id);
      if (ivShakeLogo == null) {
        break missingId;
      }

      id = R.id.iv_small_gdt_click;
      AdPressImageView ivSmallGdtClick = rootView.findViewById(id);
      if (ivSmallGdtClick == null) {
        break missingId;
      }

      id = R.id.iv_small_gdt_logo;
      ImageView ivSmallGdtLogo = rootView.findViewById(id);
      if (ivSmallGdtLogo == null) {
        break missingId;
      }

      id = R.id.iv_small_gdt_splash;
      ImageView ivSmallGdtSplash = rootView.findViewById(id);
      if (ivSmallGdtSplash == null) {
        break missingId;
      }

      id = R.id.iv_splash_full_style_moji_logo;
      ImageView ivSplashFullStyleMojiLogo = rootView.findViewById(id);
      if (ivSplashFullStyleMojiLogo == null) {
        break missingId;
      }

      id = R.id.iv_splash_logo;
      ImageView ivSplashLogo = rootView.findViewById(id);
      if (ivSplashLogo == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      RelativeLayout layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.ll_ad_logo;
      LinearLayout llAdLogo = rootView.findViewById(id);
      if (llAdLogo == null) {
        break missingId;
      }

      id = R.id.ll_click_container;
      LinearLayout llClickContainer = rootView.findViewById(id);
      if (llClickContainer == null) {
        break missingId;
      }

      id = R.id.ll_click_view;
      LinearLayout llClickView = rootView.findViewById(id);
      if (llClickView == null) {
        break missingId;
      }

      id = R.id.ll_content_logo;
      LinearLayout llContentLogo = rootView.findViewById(id);
      if (llContentLogo == null) {
        break missingId;
      }

      id = R.id.ll_half_ad_logo;
      LinearLayout llHalfAdLogo = rootView.findViewById(id);
      if (llHalfAdLogo == null) {
        break missingId;
      }

      id = R.id.ll_shake;
      RelativeLayout llShake = rootView.findViewById(id);
      if (llShake == null) {
        break missingId;
      }

      id = R.id.rl_center_view;
      RelativeLayout rlCenterView = rootView.findViewById(id);
      if (rlCenterView == null) {
        break missingId;
      }

      id = R.id.rl_gdt_full_splash;
      RelativeLayout rlGdtFullSplash = rootView.findViewById(id);
      if (rlGdtFullSplash == null) {
        break missingId;
      }

      id = R.id.rl_gdt_skip;
      RelativeLayout rlGdtSkip = rootView.findViewById(id);
      if (rlGdtSkip == null) {
        break missingId;
      }

      id = R.id.rl_gdt_small_splash;
      RelativeLayout rlGdtSmallSplash = rootView.findViewById(id);
      if (rlGdtSmallSplash == null) {
        break missingId;
      }

      id = R.id.rl_gdt_splash;
      RelativeLayout rlGdtSplash = rootView.findViewById(id);
      if (rlGdtSplash == null) {
        break missingId;
      }

      id = R.id.rl_layout_skip;
      RelativeLayout rlLayoutSkip = rootView.findViewById(id);
      if (rlLayoutSkip == null) {
        break missingId;
      }

      id = R.id.rl_shake_logo;
      RelativeLayout rlShakeLogo = rootView.findViewById(id);
      if (rlShakeLogo == null) {
        break missingId;
      }

      id = R.id.starBar;
      StarBar starBar = rootView.findViewById(id);
      if (starBar == null) {
        break missingId;
      }

      id = R.id.tv_ad_logo;
      TextView tvAdLogo = rootView.findViewById(id);
      if (tvAdLogo == null) {
        break missingId;
      }

      id = R.id.tv_click_view;
      TextView tvClickView = rootView.findViewById(id);
      if (tvClickView == null) {
        break missingId;
      }

      id = R.id.tv_gdt_skip;
      TextView tvGdtSkip = rootView.findViewById(id);
      if (tvGdtSkip == null) {
        break missingId;
      }

      id = R.id.tv_shake_logo;
      TextView tvShakeLogo = rootView.findViewById(id);
      if (tvShakeLogo == null) {
        break missingId;
      }

      id = R.id.tv_small_gdt_title;
      TextView tvSmallGdtTitle = rootView.findViewById(id);
      if (tvSmallGdtTitle == null) {
        break missingId;
      }

      id = R.id.tv_splash_skip;
      TextView tvSplashSkip = rootView.findViewById(id);
      if (tvSplashSkip == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // This is the last required lookup, so reaching the return below means none of the forty
      // checks broke out.
      id = R.id.view_1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      // Only this path constructs a binding. The cast throws ClassCastException if the root is not
      // a RelativeLayout.
      return new LayoutSplashAdBinding((RelativeLayout) rootView, adShadowLayer,
          adSplashTipsLayout, clickView, imageViewBg, imageViewBgShadow, ivAdLogo, ivHalfAdLogo,
          ivHalfTopImg, ivShake, ivShake1, ivShake2, ivShakeLogo, ivSmallGdtClick, ivSmallGdtLogo,
          ivSmallGdtSplash, ivSplashFullStyleMojiLogo, ivSplashLogo, layoutBottom, llAdLogo,
          llClickContainer, llClickView, llContentLogo, llHalfAdLogo, llShake, rlCenterView,
          rlGdtFullSplash, rlGdtSkip, rlGdtSmallSplash, rlGdtSplash, rlLayoutSkip, rlShakeLogo,
          starBar, tvAdLogo, tvClickView, tvGdtSkip, tvShakeLogo, tvSmallGdtTitle, tvSplashSkip,
          view, view1);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull contract of bind and both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
