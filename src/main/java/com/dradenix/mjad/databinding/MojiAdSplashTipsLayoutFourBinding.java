/*
 * Binds the moji_ad_splash_tips_layout_four layout, a FrameLayout root with four children of mixed
 * types, to typed fields. Both inflate overloads end in bind. bind looks up tipsArrowFour,
 * tipsTypeFour, tipsTypeFourBg and tv_ad_button_four in that order and constructs the binding only
 * after all four are found. The first missing one aborts with a NullPointerException naming its
 * resource.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdSplashTipsLayoutFourBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tipsArrowFour;

  @NonNull
  public final LinearLayout tipsTypeFour;

  @NonNull
  public final ConstraintLayout tipsTypeFourBg;

  @NonNull
  public final TextView tvAdButtonFour;

  private MojiAdSplashTipsLayoutFourBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView tipsArrowFour, @NonNull LinearLayout tipsTypeFour,
      @NonNull ConstraintLayout tipsTypeFourBg, @NonNull TextView tvAdButtonFour) {
    this.rootView = rootView;
    this.tipsArrowFour = tipsArrowFour;
    this.tipsTypeFour = tipsTypeFour;
    this.tipsTypeFourBg = tipsTypeFourBg;
    this.tvAdButtonFour = tvAdButtonFour;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiAdSplashTipsLayoutFourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent contributes only layout parameters. addView attaches
    // when attachToParent is true and throws if parent is null.
    View root = inflater.inflate(R.layout.moji_ad_splash_tips_layout_four, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutFourBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tipsArrowFour;
      ImageView tipsArrowFour = rootView.findViewById(id);
      if (tipsArrowFour == null) {
        break missingId;
      }

      id = R.id.tipsTypeFour;
      LinearLayout tipsTypeFour = rootView.findViewById(id);
      if (tipsTypeFour == null) {
        break missingId;
      }

      id = R.id.tipsTypeFourBg;
      // findViewById is generic, so the assignment into a ConstraintLayout variable is an
      // unchecked cast. A view with this ID but of another type throws ClassCastException here
      // instead of taking the missing-view path.
      ConstraintLayout tipsTypeFourBg = rootView.findViewById(id);
      if (tipsTypeFourBg == null) {
        break missingId;
      }

      id = R.id.tv_ad_button_four;
      TextView tvAdButtonFour = rootView.findViewById(id);
      if (tvAdButtonFour == null) {
        break missingId;
      }

      return new MojiAdSplashTipsLayoutFourBinding((FrameLayout) rootView, tipsArrowFour,
          tipsTypeFour, tipsTypeFourBg, tvAdButtonFour);
    }
    // id still holds the failed lookup's ID, because every assignment to id comes before its
    // findViewById call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
