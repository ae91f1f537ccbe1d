/*
 * Binds a FrameLayout-rooted splash tips layout to an ImageView, a LinearLayout and a TextView.
 * Inflation through either inflate overload always finishes in bind. bind resolves the three
 * children by id and throws if any is absent. The resulting binding exposes the children as public
 * final fields and the root through getRoot.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdSplashTipsLayoutTwoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tipsLottieHandTwo;

  @NonNull
  public final LinearLayout tipsTypeTwo;

  /**
   * Declared as a TextView, so the layout must give this id to a TextView or one of its
   * subclasses.
   */
  @NonNull
  public final TextView tipsTypeTwoBg;

  private MojiAdSplashTipsLayoutTwoBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView tipsLottieHandTwo, @NonNull LinearLayout tipsTypeTwo,
      @NonNull TextView tipsTypeTwoBg) {
    this.rootView = rootView;
    this.tipsLottieHandTwo = tipsLottieHandTwo;
    this.tipsTypeTwo = tipsTypeTwo;
    this.tipsTypeTwoBg = tipsTypeTwoBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiAdSplashTipsLayoutTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so this returns the inflated root itself, which bind requires.
    View root = inflater.inflate(R.layout.moji_ad_splash_tips_layout_two, parent, false);
    // Attaching on request requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutTwoBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Order of checks is tipsLottieHandTwo, tipsTypeTwo, tipsTypeTwoBg. If only the last is
    // missing, id ends as R.id.tipsTypeTwoBg when the block is left.
    missingId: {
      id = R.id.tipsLottieHandTwo;
      ImageView tipsLottieHandTwo = rootView.findViewById(id);
      if (tipsLottieHandTwo == null) {
        break missingId;
      }

      id = R.id.tipsTypeTwo;
      // A view with this id that is not a LinearLayout throws ClassCastException here, before any
      // null check.
      LinearLayout tipsTypeTwo = rootView.findViewById(id);
      if (tipsTypeTwo == null) {
        break missingId;
      }

      id = R.id.tipsTypeTwoBg;
      TextView tipsTypeTwoBg = rootView.findViewById(id);
      if (tipsTypeTwoBg == null) {
        break missingId;
      }

      return new MojiAdSplashTipsLayoutTwoBinding((FrameLayout) rootView, tipsLottieHandTwo,
          tipsTypeTwo, tipsTypeTwoBg);
    }
    // Only reached through a break, so id always names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
