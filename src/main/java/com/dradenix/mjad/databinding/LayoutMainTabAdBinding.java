/*
 * Binds the layout_main_tab_ad layout, a RelativeLayout root holding a single ImageView, to a
 * final field. inflate creates the layout and passes it to bind, which throws NullPointerException
 * naming main_tab_iv if that view is absent.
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

public final class LayoutMainTabAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mainTabIv;

  private LayoutMainTabAdBinding(@NonNull RelativeLayout rootView, @NonNull ImageView mainTabIv) {
    this.rootView = rootView;
    this.mainTabIv = mainTabIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainTabAdBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainTabAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root; attaching is done
    // below only when requested.
    View root = inflater.inflate(R.layout.layout_main_tab_ad, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainTabAdBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // There is only one lookup, so a failure always reports main_tab_iv.
    missingId: {
      id = R.id.main_tab_iv;
      ImageView mainTabIv = (ImageView) rootView.findViewById(id);
      if (mainTabIv == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new LayoutMainTabAdBinding((RelativeLayout) rootView, mainTabIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
