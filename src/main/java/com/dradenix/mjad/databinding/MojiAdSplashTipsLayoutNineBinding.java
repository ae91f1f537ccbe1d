/*
 * Binds a FrameLayout-rooted splash tips layout to typed fields for one ImageView and two
 * TextViews, so callers reach them without their own lookups. Either inflate overload builds the
 * view tree and passes its root to bind. bind finds each required child by id and returns a
 * binding only when all three are present. bind can also wrap a tree that was inflated elsewhere.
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
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdSplashTipsLayoutNineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tipsLottieHandNine;

  @NonNull
  public final TextView tvAdButtonNineDes;

  @NonNull
  public final TextView tvAdButtonNineTitle;

  private MojiAdSplashTipsLayoutNineBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView tipsLottieHandNine, @NonNull TextView tvAdButtonNineDes,
      @NonNull TextView tvAdButtonNineTitle) {
    this.rootView = rootView;
    this.tipsLottieHandNine = tipsLottieHandNine;
    this.tvAdButtonNineDes = tvAdButtonNineDes;
    this.tvAdButtonNineTitle = tvAdButtonNineTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiAdSplashTipsLayoutNineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutNineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. The view is then added just below, and only on request.
    View root = inflater.inflate(R.layout.moji_ad_splash_tips_layout_nine, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutNineBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // The first null lookup breaks out of this block, so the error names the first missing view in
    // this order. For example, if both text views are absent, the message names
    // tv_ad_button_nine_des.
    missingId: {
      id = R.id.tipsLottieHandNine;
      ImageView tipsLottieHandNine = rootView.findViewById(id);
      if (tipsLottieHandNine == null) {
        break missingId;
      }

      id = R.id.tv_ad_button_nine_des;
      TextView tvAdButtonNineDes = rootView.findViewById(id);
      if (tvAdButtonNineDes == null) {
        break missingId;
      }

      id = R.id.tv_ad_button_nine_title;
      TextView tvAdButtonNineTitle = rootView.findViewById(id);
      if (tvAdButtonNineTitle == null) {
        break missingId;
      }

      // The cast requires the bound tree's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new MojiAdSplashTipsLayoutNineBinding((FrameLayout) rootView, tipsLottieHandNine,
          tvAdButtonNineDes, tvAdButtonNineTitle);
    }
    // getResourceName yields the full package:type/entry name, which is easier to trace in the
    // message than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
