/*
 * Binds moji_ad_suspended_icon_right_layout the same way as the left-hand variant: a
 * RelativeLayout root holding three ImageViews with ids close, iv_dynamic and iv_static. Both
 * inflate overloads reach bind, which fetches the children by id in that order and builds the
 * binding only when none of them is null. The first missing one aborts with a NullPointerException
 * carrying its resource name.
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

public final class MojiAdSuspendedIconRightLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView ivDynamic;

  @NonNull
  public final ImageView ivStatic;

  private MojiAdSuspendedIconRightLayoutBinding(@NonNull RelativeLayout rootLayout,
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
  public static MojiAdSuspendedIconRightLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root is neither attached nor given
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdSuspendedIconRightLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.moji_ad_suspended_icon_right_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdSuspendedIconRightLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Break target: any null lookup exits with id still naming that view, which skips
    // construction.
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

      // All three children exist by this point; only the root cast can still fail, with
      // ClassCastException.
      return new MojiAdSuspendedIconRightLayoutBinding((RelativeLayout) rootView, close, ivDynamic,
          ivStatic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
