/*
 * Holds typed references to seven child views of the layout_my_ad_item hierarchy, whose root must
 * be a LinearLayout. A caller either inflates the layout with inflate, which always ends in bind,
 * or hands an already inflated root to bind directly. bind looks up the children in a fixed order
 * and creates an instance only when every one is found. Otherwise it throws an exception naming
 * the first id that failed. All references are final and set once, so an instance never holds a
 * null view.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class LayoutMyAdItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView gfIcon;

  @NonNull
  public final ImageView ivAdertClick;

  @NonNull
  public final ImageView ivAdertSmallIcon;

  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final RelativeLayout rlRedDot;

  @NonNull
  public final TextView tvAdertDes;

  @NonNull
  public final TextView tvMyAdTitle;

  /**
   * Private, so bind is the only way to create an instance, and bind checks every argument for
   * null first.
   */
  private LayoutMyAdItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView gfIcon,
      @NonNull ImageView ivAdertClick, @NonNull ImageView ivAdertSmallIcon,
      @NonNull LinearLayout llImage, @NonNull RelativeLayout rlRedDot,
      @NonNull TextView tvAdertDes, @NonNull TextView tvMyAdTitle) {
    this.rootView = rootView;
    this.gfIcon = gfIcon;
    this.ivAdertClick = ivAdertClick;
    this.ivAdertSmallIcon = ivAdertSmallIcon;
    this.llImage = llImage;
    this.rlRedDot = rlRedDot;
    this.tvAdertDes = tvAdertDes;
    this.tvMyAdTitle = tvMyAdTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyAdItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching means no parent layout params are applied, and the caller
    // must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyAdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the layout's own root come back rather than the parent,
    // and bind needs that root to cast it. The parent still supplies layout params when given.
    View root = inflater.inflate(R.layout.layout_my_ad_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyAdItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the error path below, with id still holding
    // the id that failed. The return inside is reached only when all seven views exist.
    missingId: {
      id = R.id.gf_icon;
      ImageView gfIcon = (ImageView) rootView.findViewById(id);
      if (gfIcon == null) {
        break missingId;
      }

      id = R.id.iv_adert_click;
      ImageView ivAdertClick = (ImageView) rootView.findViewById(id);
      if (ivAdertClick == null) {
        break missingId;
      }

      id = R.id.iv_adert_small_icon;
      ImageView ivAdertSmallIcon = (ImageView) rootView.findViewById(id);
      if (ivAdertSmallIcon == null) {
        break missingId;
      }

      id = R.id.ll_image;
      LinearLayout llImage = (LinearLayout) rootView.findViewById(id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.rl_red_dot;
      RelativeLayout rlRedDot = (RelativeLayout) rootView.findViewById(id);
      if (rlRedDot == null) {
        break missingId;
      }

      id = R.id.tv_adert_des;
      TextView tvAdertDes = (TextView) rootView.findViewById(id);
      if (tvAdertDes == null) {
        break missingId;
      }

      id = R.id.tv_my_ad_title;
      TextView tvMyAdTitle = (TextView) rootView.findViewById(id);
      if (tvMyAdTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a root of another type throws
      // ClassCastException here.
      return new LayoutMyAdItemBinding((LinearLayout) rootView, gfIcon, ivAdertClick,
          ivAdertSmallIcon, llImage, rlRedDot, tvAdertDes, tvMyAdTitle);
    }
    // getResourceName gives the id in "package:type/name" form. For example, if ll_image is
    // absent, the message ends with "id/ll_image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
