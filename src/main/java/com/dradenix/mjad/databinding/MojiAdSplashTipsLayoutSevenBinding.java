/*
 * Binds a FrameLayout-rooted splash tips layout to an ImageView and a ConstraintLayout. Inflation
 * in either inflate overload always ends in bind, which resolves both children by id or throws.
 * The binding holds final references to the root and both children for as long as the caller keeps
 * it.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdSplashTipsLayoutSevenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tipsLottieHandSeven;

  @NonNull
  public final ConstraintLayout tipsTypeSeven;

  private MojiAdSplashTipsLayoutSevenBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView tipsLottieHandSeven, @NonNull ConstraintLayout tipsTypeSeven) {
    this.rootView = rootView;
    this.tipsLottieHandSeven = tipsLottieHandSeven;
    this.tipsTypeSeven = tipsTypeSeven;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiAdSplashTipsLayoutSevenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutSevenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only supplies layout params; attachment is decided separately so that
    // bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.moji_ad_splash_tips_layout_seven, parent, false);
    // Requires a non-null parent, since addView is called on it unconditionally in this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutSevenBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Both lookups must succeed. A null from either one jumps past the constructor call to the
    // error path below.
    missingId: {
      id = R.id.tipsLottieHandSeven;
      ImageView tipsLottieHandSeven = rootView.findViewById(id);
      if (tipsLottieHandSeven == null) {
        break missingId;
      }

      id = R.id.tipsTypeSeven;
      // findViewById is generic, so a view with this id that is not a ConstraintLayout throws
      // ClassCastException on this assignment rather than yielding null.
      ConstraintLayout tipsTypeSeven = rootView.findViewById(id);
      if (tipsTypeSeven == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast fails.
      return new MojiAdSplashTipsLayoutSevenBinding((FrameLayout) rootView, tipsLottieHandSeven,
          tipsTypeSeven);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
