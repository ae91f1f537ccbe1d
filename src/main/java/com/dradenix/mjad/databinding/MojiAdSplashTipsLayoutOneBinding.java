/*
 * Binds a FrameLayout-rooted splash tips layout to typed fields for an ImageView, two TextViews
 * and a plain View. The inflate overloads build the tree and then call bind. bind looks up the
 * four children in a fixed order and fails on the first one it cannot find. A returned binding
 * therefore always holds non-null references to all four children and to the root.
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

public final class MojiAdSplashTipsLayoutOneBinding implements ViewBinding {
  /**
   * Kept as its concrete FrameLayout type so that getRoot can return it without a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tipsArrowOne;

  @NonNull
  public final TextView tipsDescOne;

  @NonNull
  public final TextView tipsTitleOne;

  @NonNull
  public final View tipsTypeOneBg;

  private MojiAdSplashTipsLayoutOneBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView tipsArrowOne, @NonNull TextView tipsDescOne,
      @NonNull TextView tipsTitleOne, @NonNull View tipsTypeOneBg) {
    this.rootView = rootView;
    this.tipsArrowOne = tipsArrowOne;
    this.tipsDescOne = tipsDescOne;
    this.tipsTitleOne = tipsTitleOne;
    this.tipsTypeOneBg = tipsTypeOneBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiAdSplashTipsLayoutOneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to generate layout params for the root, so the
    // root keeps none until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.moji_ad_splash_tips_layout_one, parent, false);
    // Attaching is done here rather than through inflate, which keeps a single path into bind;
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutOneBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Lookups run in field order. If tipsDescOne and tipsTypeOneBg are both missing, the thrown
    // message names tipsDescOne only.
    missingId: {
      id = R.id.tipsArrowOne;
      ImageView tipsArrowOne = rootView.findViewById(id);
      if (tipsArrowOne == null) {
        break missingId;
      }

      id = R.id.tipsDescOne;
      TextView tipsDescOne = rootView.findViewById(id);
      if (tipsDescOne == null) {
        break missingId;
      }

      id = R.id.tipsTitleOne;
      TextView tipsTitleOne = rootView.findViewById(id);
      if (tipsTitleOne == null) {
        break missingId;
      }

      id = R.id.tipsTypeOneBg;
      // Declared as a plain View, so any view type carrying this id satisfies the lookup.
      View tipsTypeOneBg = rootView.findViewById(id);
      if (tipsTypeOneBg == null) {
        break missingId;
      }

      return new MojiAdSplashTipsLayoutOneBinding((FrameLayout) rootView, tipsArrowOne,
          tipsDescOne, tipsTitleOne, tipsTypeOneBg);
    }
    // Reached only through a break, with id still holding the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
