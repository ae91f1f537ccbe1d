/*
 * Binds the dialog_ad_blocking layout, a RelativeLayout root containing an AdTagViewResize and an
 * ImageView, to final fields. inflate creates the layout and hands it to bind, which requires both
 * children and throws NullPointerException with the resource name of the first missing one.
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
import com.dradenix.mjad.view.AdTagViewResize;

public final class DialogAdBlockingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field holds an AdTagViewResize found under the adTextWithTagView id.
   */
  @NonNull
  public final AdTagViewResize adTextWithTagView;

  @NonNull
  public final ImageView ivBlocking;

  private DialogAdBlockingBinding(@NonNull RelativeLayout rootView,
      @NonNull AdTagViewResize adTextWithTagView, @NonNull ImageView ivBlocking) {
    this.rootView = rootView;
    this.adTextWithTagView = adTextWithTagView;
    this.ivBlocking = ivBlocking;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdBlockingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdBlockingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater returns the dialog layout's root; parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_ad_blocking, parent, false);
    if (attachToParent) {
      // parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdBlockingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.adTextWithTagView;
      // The cast throws ClassCastException if the view under this id is not an AdTagViewResize.
      AdTagViewResize adTextWithTagView = (AdTagViewResize) rootView.findViewById(id);
      if (adTextWithTagView == null) {
        break missingId;
      }

      id = R.id.iv_blocking;
      ImageView ivBlocking = (ImageView) rootView.findViewById(id);
      if (ivBlocking == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout for this cast to succeed.
      return new DialogAdBlockingBinding((RelativeLayout) rootView, adTextWithTagView, ivBlocking);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
