/*
 * Gives typed access to fifteen views of the activity_splash_video layout, including a shadow
 * layer, a tips layout, click areas, logos, a skip control, a clipped video container and text
 * views. inflate builds the tree and passes its root to bind, which resolves fourteen children by
 * id and reuses the root itself as rlContainer. The binding is built only when every child is
 * present, and the first absent one ends the call with a NullPointerException naming its resource.
 * Callers then reach views through the final fields, with getRoot giving the root RelativeLayout.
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
import com.dradenix.mjad.splash.view.ClipRelativeLayout;
import com.dradenix.mjad.splash.view.MJAdSplashTipsLayout;
import com.dradenix.mjad.splash.view.SplashAdShadowLayer;

public final class ActivitySplashVideoBinding implements ViewBinding {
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
  public final ImageView ivAdLogo;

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

  /**
   * Same object as rootView and the value returned by getRoot; it is not found by id.
   */
  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout rlLayoutSkip;

  /**
   * Declared as ClipRelativeLayout, so a view with id rl_video of any other class makes bind throw
   * ClassCastException instead of reporting a missing view.
   */
  @NonNull
  public final ClipRelativeLayout rlVideo;

  @NonNull
  public final TextView tvSplashSkip;

  @NonNull
  public final TextView tvWifiPreStore;

  /**
   * Private, so instances come only from bind, which passes every argument only after checking it
   * is not null.
   */
  private ActivitySplashVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull SplashAdShadowLayer adShadowLayer,
      @NonNull MJAdSplashTipsLayout adSplashTipsLayout, @NonNull RelativeLayout clickView,
      @NonNull ImageView imageViewBg, @NonNull ImageView ivAdLogo,
      @NonNull ImageView ivSplashFullStyleMojiLogo, @NonNull ImageView ivSplashLogo,
      @NonNull RelativeLayout layoutBottom, @NonNull LinearLayout llAdLogo,
      @NonNull LinearLayout llClickContainer, @NonNull RelativeLayout rlContainer,
      @NonNull RelativeLayout rlLayoutSkip, @NonNull ClipRelativeLayout rlVideo,
      @NonNull TextView tvSplashSkip, @NonNull TextView tvWifiPreStore) {
    this.rootView = rootView;
    this.adShadowLayer = adShadowLayer;
    this.adSplashTipsLayout = adSplashTipsLayout;
    this.clickView = clickView;
    this.imageViewBg = imageViewBg;
    this.ivAdLogo = ivAdLogo;
    this.ivSplashFullStyleMojiLogo = ivSplashFullStyleMojiLogo;
    this.ivSplashLogo = ivSplashLogo;
    this.layoutBottom = layoutBottom;
    this.llAdLogo = llAdLogo;
    this.llClickContainer = llClickContainer;
    this.rlContainer = rlContainer;
    this.rlLayoutSkip = rlLayoutSkip;
    this.rlVideo = rlVideo;
    this.tvSplashSkip = tvSplashSkip;
    this.tvWifiPreStore = tvWifiPreStore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent helps the inflater choose layout params, but the view is attached only through
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashVideoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each sets id first, so the reported id is the earliest
    // missing one. For example, if both iv_ad_logo and tv_splash_skip are absent, the fifth lookup
    // breaks out and the message names iv_ad_logo.
    missingId: {
      id = R.id.ad_shadow_layer;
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

      id = R.id.iv_ad_logo;
      ImageView ivAdLogo = rootView.findViewById(id);
      if (ivAdLogo == null) {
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

      // This is a cast, not a lookup, and it runs after the first ten children are found, so a
      // root that is not a RelativeLayout throws ClassCastException only when those ten exist.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.rl_layout_skip;
      RelativeLayout rlLayoutSkip = rootView.findViewById(id);
      if (rlLayoutSkip == null) {
        break missingId;
      }

      id = R.id.rl_video;
      ClipRelativeLayout rlVideo = rootView.findViewById(id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.tv_splash_skip;
      TextView tvSplashSkip = rootView.findViewById(id);
      if (tvSplashSkip == null) {
        break missingId;
      }

      id = R.id.tv_wifi_pre_store;
      TextView tvWifiPreStore = rootView.findViewById(id);
      if (tvWifiPreStore == null) {
        break missingId;
      }

      // rootView is cast again here, and rlContainer and the root passed first are the same
      // object.
      return new ActivitySplashVideoBinding((RelativeLayout) rootView, adShadowLayer,
          adSplashTipsLayout, clickView, imageViewBg, ivAdLogo, ivSplashFullStyleMojiLogo,
          ivSplashLogo, layoutBottom, llAdLogo, llClickContainer, rlContainer, rlLayoutSkip, rlVideo,
          tvSplashSkip, tvWifiPreStore);
    }
    // getResourceName turns the int id into a package:type/entry string, so the message shows a
    // readable name such as one ending in id/iv_ad_logo rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
