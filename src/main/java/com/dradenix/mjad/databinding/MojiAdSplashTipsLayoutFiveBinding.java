/*
 * Binds the moji_ad_splash_tips_layout_five layout to typed fields: a FrameLayout root holding the
 * LinearLayout tipsTypeFive and the TextView tvClickView. The inflate overloads build the tree and
 * delegate to bind. bind checks tipsTypeFive first and tvClickView second, and throws a
 * NullPointerException with the resource name of the first missing ID.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdSplashTipsLayoutFiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout tipsTypeFive;

  @NonNull
  public final TextView tvClickView;

  private MojiAdSplashTipsLayoutFiveBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout tipsTypeFive, @NonNull TextView tvClickView) {
    this.rootView = rootView;
    this.tipsTypeFive = tipsTypeFive;
    this.tvClickView = tvClickView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiAdSplashTipsLayoutFiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutFiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout parameters. addView
    // attaches only when attachToParent asks for it, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.moji_ad_splash_tips_layout_five, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutFiveBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tipsTypeFive;
      LinearLayout tipsTypeFive = rootView.findViewById(id);
      if (tipsTypeFive == null) {
        break missingId;
      }

      // The resource ID is tv_click_view while the field is tvClickView. Searching the layout for
      // this view needs the underscored form.
      id = R.id.tv_click_view;
      TextView tvClickView = rootView.findViewById(id);
      if (tvClickView == null) {
        break missingId;
      }

      return new MojiAdSplashTipsLayoutFiveBinding((FrameLayout) rootView, tipsTypeFive,
          tvClickView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
