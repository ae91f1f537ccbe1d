/*
 * Holds a typed reference to the single image view of the icon layout, whose root must be a
 * LinearLayout. inflate passes the root to bind, which throws naming gf_icon if that view is
 * missing.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView gfIcon;

  private MojiAdIconBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView gfIcon) {
    this.rootLayout = rootLayout;
    this.gfIcon = gfIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MojiAdIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand keeps the return value the icon root. It also requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.moji_ad_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so any break reports gf_icon.
      id = R.id.gf_icon;
      ImageView gfIcon = (ImageView) rootView.findViewById(id);
      if (gfIcon == null) {
        break missingId;
      }

      return new MojiAdIconBinding((LinearLayout) rootView, gfIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
