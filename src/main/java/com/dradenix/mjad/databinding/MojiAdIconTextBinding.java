/*
 * Holds typed references to the icon and its name label in the icon-with-text layout. inflate
 * creates the layout and passes its root to bind. bind looks up gf_icon, then tv_icon_name, and
 * throws naming the first one absent. The root must be a LinearLayout.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdIconTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView gfIcon;

  @NonNull
  public final TextView tvIconName;

  private MojiAdIconTextBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView gfIcon,
      @NonNull TextView tvIconName) {
    this.rootLayout = rootLayout;
    this.gfIcon = gfIcon;
    this.tvIconName = tvIconName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MojiAdIconTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdIconTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced false so the LinearLayout root is returned. When attachToParent is true,
    // the branch below adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.moji_ad_icon_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdIconTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which ID is reported: with both views missing, the message names
      // gf_icon.
      id = R.id.gf_icon;
      ImageView gfIcon = (ImageView) rootView.findViewById(id);
      if (gfIcon == null) {
        break missingId;
      }

      id = R.id.tv_icon_name;
      TextView tvIconName = (TextView) rootView.findViewById(id);
      if (tvIconName == null) {
        break missingId;
      }

      return new MojiAdIconTextBinding((LinearLayout) rootView, gfIcon, tvIconName);
    }
    // Example: with gf_icon present but tv_icon_name absent, id holds R.id.tv_icon_name here and
    // the message names tv_icon_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
