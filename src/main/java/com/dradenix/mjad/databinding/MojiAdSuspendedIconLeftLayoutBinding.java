/*
 * Binds the three ImageViews of moji_ad_suspended_icon_left_layout, with ids close, iv_dynamic and
 * iv_static, under a RelativeLayout root. inflate inflates and optionally attaches the layout,
 * then defers to bind, which looks each child up by id. bind returns the binding only if all three
 * exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdSuspendedIconLeftLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView ivDynamic;

  @NonNull
  public final ImageView ivStatic;

  private MojiAdSuspendedIconLeftLayoutBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView close, @NonNull ImageView ivDynamic, @NonNull ImageView ivStatic) {
    this.rootLayout = rootLayout;
    this.close = close;
    this.ivDynamic = ivDynamic;
    this.ivStatic = ivStatic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MojiAdSuspendedIconLeftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdSuspendedIconLeftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it only supplies layout params here; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.moji_ad_suspended_icon_left_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdSuspendedIconLeftLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Checks run in the order close, iv_dynamic, iv_static, and a break leaves id on the first
    // missing one.
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.iv_dynamic;
      ImageView ivDynamic = rootView.findViewById(id);
      if (ivDynamic == null) {
        break missingId;
      }

      id = R.id.iv_static;
      ImageView ivStatic = rootView.findViewById(id);
      if (ivStatic == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new MojiAdSuspendedIconLeftLayoutBinding((RelativeLayout) rootView, close, ivDynamic,
          ivStatic);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
