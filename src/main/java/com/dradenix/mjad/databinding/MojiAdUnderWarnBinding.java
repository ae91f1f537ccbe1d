/*
 * Binds the moji_ad_under_warn layout, whose root is a FrameLayout, to typed fields for the
 * ConstraintLayout, ImageView and TextView inside it. inflate inflates without attaching, adds the
 * root to the parent only on request and returns the result of bind. bind looks up cl_img_bg,
 * gf_icon and tv_icon_name in that order and throws a NullPointerException naming the first one
 * that is absent.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdUnderWarnBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as FrameLayout, so callers get the root without a cast.
   */
  @NonNull
  private final FrameLayout rootFrameLayout;

  @NonNull
  public final ConstraintLayout clImgBg;

  @NonNull
  public final ImageView gfIcon;

  @NonNull
  public final TextView tvIconName;

  private MojiAdUnderWarnBinding(@NonNull FrameLayout rootFrameLayout,
      @NonNull ConstraintLayout clImgBg, @NonNull ImageView gfIcon,
      @NonNull TextView tvIconName) {
    this.rootFrameLayout = rootFrameLayout;
    this.clImgBg = clImgBg;
    this.gfIcon = gfIcon;
    this.tvIconName = tvIconName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootFrameLayout;
  }

  @NonNull
  public static MojiAdUnderWarnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdUnderWarnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView, because parent is only
    // dereferenced there.
    View root = inflater.inflate(R.layout.moji_ad_under_warn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdUnderWarnBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each null result breaks here with id set to the missing view, so the return runs only when
    // all three are found.
    missingId: {
      id = R.id.cl_img_bg;
      ConstraintLayout clImgBg = rootView.findViewById(id);
      if (clImgBg == null) {
        break missingId;
      }

      id = R.id.gf_icon;
      ImageView gfIcon = rootView.findViewById(id);
      if (gfIcon == null) {
        break missingId;
      }

      id = R.id.tv_icon_name;
      TextView tvIconName = rootView.findViewById(id);
      if (tvIconName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a FrameLayout.
      return new MojiAdUnderWarnBinding((FrameLayout) rootView, clImgBg, gfIcon, tvIconName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
