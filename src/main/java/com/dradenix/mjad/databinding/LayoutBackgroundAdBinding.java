/*
 * Binds the layout_background_ad views, a RelativeLayout root with two ImageViews, iv_bg_image and
 * iv_bg_image_old, to final fields. inflate creates the layout and calls bind, which checks both
 * images exist in that order and throws NullPointerException naming the first missing id.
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

public final class LayoutBackgroundAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBgImage;

  @NonNull
  public final ImageView ivBgImageOld;

  private LayoutBackgroundAdBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBgImage,
      @NonNull ImageView ivBgImageOld) {
    this.rootView = rootView;
    this.ivBgImage = ivBgImage;
    this.ivBgImageOld = ivBgImageOld;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBackgroundAdBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBackgroundAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root; attaching is done
    // below only when asked.
    View root = inflater.inflate(R.layout.layout_background_ad, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBackgroundAdBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // If iv_bg_image is missing the block exits before iv_bg_image_old is searched, so the error
    // always reports the earlier image first.
    missingId: {
      id = R.id.iv_bg_image;
      ImageView ivBgImage = (ImageView) rootView.findViewById(id);
      if (ivBgImage == null) {
        break missingId;
      }

      id = R.id.iv_bg_image_old;
      ImageView ivBgImageOld = (ImageView) rootView.findViewById(id);
      if (ivBgImageOld == null) {
        break missingId;
      }

      // The cast expects the layout root to be a RelativeLayout and throws ClassCastException
      // otherwise.
      return new LayoutBackgroundAdBinding((RelativeLayout) rootView, ivBgImage, ivBgImageOld);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
