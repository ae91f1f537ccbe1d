/*
 * Binds the moji_ad_splash_tips_layout_five_new layout, a FrameLayout root with an ImageView, a
 * ConstraintLayout and a TextView, to typed fields. Either inflate overload builds the tree and
 * passes it to bind. bind looks up the three children by ID and builds the binding only when all
 * three are present. Otherwise it throws a NullPointerException with the resource name of the
 * first missing ID.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdSplashTipsLayoutFiveNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tipsArrowFiveNew;

  @NonNull
  public final ConstraintLayout tipsTypeFiveNew;

  @NonNull
  public final TextView tvTipsTitleFiveNew;

  private MojiAdSplashTipsLayoutFiveNewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView tipsArrowFiveNew, @NonNull ConstraintLayout tipsTypeFiveNew,
      @NonNull TextView tvTipsTitleFiveNew) {
    this.rootView = rootView;
    this.tipsArrowFiveNew = tipsArrowFiveNew;
    this.tipsTypeFiveNew = tipsTypeFiveNew;
    this.tvTipsTitleFiveNew = tvTipsTitleFiveNew;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiAdSplashTipsLayoutFiveNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutFiveNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters. Attaching is left to
    // addView, so attachToParent alone decides it, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.moji_ad_splash_tips_layout_five_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutFiveNewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Order matters for the message. If tipsArrowFiveNew and tv_tips_title_five_new are both
    // absent, id stops at tipsArrowFiveNew because the break happens on the first null.
    missingId: {
      id = R.id.tipsArrowFiveNew;
      ImageView tipsArrowFiveNew = rootView.findViewById(id);
      if (tipsArrowFiveNew == null) {
        break missingId;
      }

      id = R.id.tipsTypeFiveNew;
      ConstraintLayout tipsTypeFiveNew = rootView.findViewById(id);
      if (tipsTypeFiveNew == null) {
        break missingId;
      }

      id = R.id.tv_tips_title_five_new;
      TextView tvTipsTitleFiveNew = rootView.findViewById(id);
      if (tvTipsTitleFiveNew == null) {
        break missingId;
      }

      // The root cast assumes a FrameLayout. Any other root type throws ClassCastException even
      // though all three children were found.
      return new MojiAdSplashTipsLayoutFiveNewBinding((FrameLayout) rootView, tipsArrowFiveNew,
          tipsTypeFiveNew, tvTipsTitleFiveNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
