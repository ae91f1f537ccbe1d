/*
 * Binds a FrameLayout-rooted splash tips layout to a LinearLayout and two ImageViews. Each inflate
 * overload inflates the layout and calls bind. bind checks the three children in order and builds
 * the binding only when every lookup succeeds. Because all fields are final and set once, a
 * binding never changes which views it points to.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdSplashTipsLayoutThreeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Its id uses underscores while the field name is camelCase, so this field does not share its
   * id's spelling.
   */
  @NonNull
  public final LinearLayout llTypeThree;

  @NonNull
  public final ImageView tipsLottieHandThree;

  @NonNull
  public final ImageView tipsTypeThreeBg;

  private MojiAdSplashTipsLayoutThreeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llTypeThree, @NonNull ImageView tipsLottieHandThree,
      @NonNull ImageView tipsTypeThreeBg) {
    this.rootView = rootView;
    this.llTypeThree = llTypeThree;
    this.tipsLottieHandThree = tipsLottieHandThree;
    this.tipsTypeThreeBg = tipsTypeThreeBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiAdSplashTipsLayoutThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but the view is not added to it by this
    // call.
    View root = inflater.inflate(R.layout.moji_ad_splash_tips_layout_three, parent, false);
    // parent must be non-null for this branch, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutThreeBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // The three lookups run in declaration order. The break on the first null leaves id pointing
    // at that view, which the throw below reports.
    missingId: {
      id = R.id.ll_type_three;
      LinearLayout llTypeThree = rootView.findViewById(id);
      if (llTypeThree == null) {
        break missingId;
      }

      id = R.id.tipsLottieHandThree;
      ImageView tipsLottieHandThree = rootView.findViewById(id);
      if (tipsLottieHandThree == null) {
        break missingId;
      }

      id = R.id.tipsTypeThreeBg;
      // The lookup searches the root and all its descendants, so this view may sit at any depth
      // under the root.
      ImageView tipsTypeThreeBg = rootView.findViewById(id);
      if (tipsTypeThreeBg == null) {
        break missingId;
      }

      // The root is cast to FrameLayout. A layout rooted in any other type throws
      // ClassCastException here.
      return new MojiAdSplashTipsLayoutThreeBinding((FrameLayout) rootView, llTypeThree,
          tipsLottieHandThree, tipsTypeThreeBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
