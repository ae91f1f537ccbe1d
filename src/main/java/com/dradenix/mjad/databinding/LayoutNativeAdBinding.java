/*
 * Binds layout_native_ad, whose root is itself a RelativeLayout. rlViewstub refers to that same
 * root object, so no child lookup is needed. inflate creates the hierarchy and hands it to bind,
 * as in the other bindings.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class LayoutNativeAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlViewstub;

  private LayoutNativeAdBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlViewstub) {
    this.rootView = rootView;
    this.rlViewstub = rlViewstub;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeAdBinding bind(@NonNull View rootView) {
    // No findViewById call happens here that would fail on a null root, so the check reports null
    // at once with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rlViewstub and the root are one object. A root that is not a RelativeLayout throws
    // ClassCastException.
    RelativeLayout rlViewstub = (RelativeLayout) rootView;

    return new LayoutNativeAdBinding((RelativeLayout) rootView, rlViewstub);
  }
}
