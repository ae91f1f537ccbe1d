/*
 * Provides typed access to the moji_article_ad_style_five layout: a RelativeLayout root plus eight
 * children that include a LinearLayout content container and a tagged-text view. inflate creates
 * the tree, optionally adds it to a parent, and delegates to bind. bind checks each child in a
 * fixed order and either returns a fully populated binding or throws on the first id it cannot
 * find. After construction the fields never change, so one binding stays tied to one view tree.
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
import com.dradenix.mjad.view.AdTextWithTagView;

/**
 * Differs from the style four binding only in its layout resource and in having llContent where
 * that class has rlContentBg.
 */
public final class MojiArticleAdStyleFiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdTextWithTagView adTextWithTagView;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final ImageView ivMojiAdPic;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlMojiAd;

  @NonNull
  public final RelativeLayout rlMojiAdPic;

  @NonNull
  public final RelativeLayout rlMojiAdTitle;

  @NonNull
  public final TextView tvMojiAdContent;

  /**
   * Order of parameters matches the order in which bind finds the views, and the root comes first.
   */
  private MojiArticleAdStyleFiveBinding(@NonNull RelativeLayout rootView,
      @NonNull AdTextWithTagView adTextWithTagView, @NonNull ImageView ivMojiAdClose,
      @NonNull ImageView ivMojiAdPic, @NonNull LinearLayout llContent,
      @NonNull RelativeLayout rlMojiAd, @NonNull RelativeLayout rlMojiAdPic,
      @NonNull RelativeLayout rlMojiAdTitle, @NonNull TextView tvMojiAdContent) {
    this.rootView = rootView;
    this.adTextWithTagView = adTextWithTagView;
    this.ivMojiAdClose = ivMojiAdClose;
    this.ivMojiAdPic = ivMojiAdPic;
    this.llContent = llContent;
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
  public static MojiArticleAdStyleFiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers that will attach the root themselves, or that need it
    // unattached, for example to measure it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiArticleAdStyleFiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root, which bind requires
    // so it can cast it to RelativeLayout.
    View root = inflater.inflate(R.layout.moji_article_ad_style_five, parent, false);
    if (attachToParent) {
      // The root is added only on request, and then as the parent's last child, because addView is
      // called without an index.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiArticleAdStyleFiveBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the exception names the first missing one.
    int id;
    // Each check below sets id before looking up the view, so when a check fails the block exits
    // with id pointing at that view's resource.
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

      id = R.id.ll_content;
      // Declared as LinearLayout, so if the layout changes this element to another container type,
      // the lookup fails with ClassCastException rather than returning null.
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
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

      // Reached only when all eight lookups return non-null. The root cast then decides success,
      // and a non-RelativeLayout root throws here.
      return new MojiArticleAdStyleFiveBinding((RelativeLayout) rootView, adTextWithTagView,
          ivMojiAdClose, ivMojiAdPic, llContent, rlMojiAd, rlMojiAdPic, rlMojiAdTitle,
          tvMojiAdContent);
    }
    // Resolves the failing id to its full resource name. For example, a layout that lacks
    // ll_content produces a message that ends with ll_content.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used to signal a broken layout, so the caller never gets a binding
    // with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
