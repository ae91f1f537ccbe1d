/*
 * Binds the two children of the moji_ad_pop_close layout, layoutShare and tvCloseAd, under a
 * LinearLayout root, to typed fields. The inflate overloads build the tree and delegate to bind.
 * bind finds each child by ID and throws a NullPointerException naming the first one it cannot
 * find.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdPopCloseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutShare;

  @NonNull
  public final TextView tvCloseAd;

  private MojiAdPopCloseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutShare, @NonNull TextView tvCloseAd) {
    this.rootView = rootView;
    this.layoutShare = layoutShare;
    this.tvCloseAd = tvCloseAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiAdPopCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdPopCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching happens through addView only when
    // attachToParent is true, and a non-null parent is then required.
    View root = inflater.inflate(R.layout.moji_ad_pop_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdPopCloseBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layoutShare;
      LinearLayout layoutShare = rootView.findViewById(id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.tvCloseAd;
      TextView tvCloseAd = rootView.findViewById(id);
      if (tvCloseAd == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type throws ClassCastException
      // after both child lookups have passed.
      return new MojiAdPopCloseBinding((LinearLayout) rootView, layoutShare, tvCloseAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
