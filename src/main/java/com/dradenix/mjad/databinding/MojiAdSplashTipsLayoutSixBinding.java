/*
 * Binds a FrameLayout-rooted splash tips layout to a TextView and a ConstraintLayout. The inflate
 * overloads inflate the layout resource and delegate to bind. bind returns a binding only after
 * both children are found, and otherwise throws a NullPointerException naming the missing id.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdSplashTipsLayoutSixBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as TextView, so the view carrying this id in the layout has to be a TextView or a
   * subclass of it.
   */
  @NonNull
  public final TextView tipsArrowSix;

  @NonNull
  public final ConstraintLayout tipsTypeSix;

  private MojiAdSplashTipsLayoutSixBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tipsArrowSix, @NonNull ConstraintLayout tipsTypeSix) {
    this.rootView = rootView;
    this.tipsArrowSix = tipsArrowSix;
    this.tipsTypeSix = tipsTypeSix;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiAdSplashTipsLayoutSixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutSixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so that the inflater returns the layout's root, not parent,
    // and bind gets the right view.
    View root = inflater.inflate(R.layout.moji_ad_splash_tips_layout_six, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutSixBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // tipsArrowSix is checked first. If it is absent, the message names it even when tipsTypeSix
    // is also missing.
    missingId: {
      id = R.id.tipsArrowSix;
      TextView tipsArrowSix = rootView.findViewById(id);
      if (tipsArrowSix == null) {
        break missingId;
      }

      id = R.id.tipsTypeSix;
      // A view with this id of another type throws ClassCastException here, not the missing-view
      // error.
      ConstraintLayout tipsTypeSix = rootView.findViewById(id);
      if (tipsTypeSix == null) {
        break missingId;
      }

      return new MojiAdSplashTipsLayoutSixBinding((FrameLayout) rootView, tipsArrowSix,
          tipsTypeSix);
    }
    // getResourceName expects id to exist in the root's resources, and it does, because id was
    // assigned from an R constant.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
