/*
 * Binds the moji_ad_splash_tips_layout_eight layout, a FrameLayout root with two ImageViews, to
 * typed fields. Both inflate overloads end in bind, which finds each child by ID. It throws a
 * NullPointerException naming the first missing ID, so a caller gets either a binding with both
 * views or no binding at all.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdSplashTipsLayoutEightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tipsLottieHandEight;

  @NonNull
  public final ImageView tipsTypeEightBg;

  private MojiAdSplashTipsLayoutEightBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView tipsLottieHandEight, @NonNull ImageView tipsTypeEightBg) {
    this.rootView = rootView;
    this.tipsLottieHandEight = tipsLottieHandEight;
    this.tipsTypeEightBg = tipsTypeEightBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiAdSplashTipsLayoutEightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutEightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false and attached afterwards. This keeps the
    // parent's layout parameters while leaving the decision to attachToParent. A null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.moji_ad_splash_tips_layout_eight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutEightBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // findViewById searches the root and all its descendants, so a view with a matching ID nested
    // at any depth counts as found.
    missingId: {
      id = R.id.tipsLottieHandEight;
      ImageView tipsLottieHandEight = rootView.findViewById(id);
      if (tipsLottieHandEight == null) {
        break missingId;
      }

      id = R.id.tipsTypeEightBg;
      ImageView tipsTypeEightBg = rootView.findViewById(id);
      if (tipsTypeEightBg == null) {
        break missingId;
      }

      return new MojiAdSplashTipsLayoutEightBinding((FrameLayout) rootView, tipsLottieHandEight,
          tipsTypeEightBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
