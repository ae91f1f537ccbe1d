/*
 * Gives typed access to the views of the ad_last_frame_view layout: an image, description and
 * detail texts, a continue text, a network warning area with its own description text, an inner
 * rl_last_frame_view layout and a plain center view. inflate builds the tree and hands the root to
 * bind, which resolves these eight children by id and fails with a NullPointerException naming the
 * first one absent. The root RelativeLayout is exposed both through getRoot and as lastFrameView.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class AdLastFrameViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so any view class with id center_view is accepted.
   */
  @NonNull
  public final View centerView;

  @NonNull
  public final ImageView ivImg;

  /**
   * This is the root itself, cast in bind, while rlLastFrameView is looked up by id.
   */
  @NonNull
  public final RelativeLayout lastFrameView;

  @NonNull
  public final RelativeLayout rlLastFrameView;

  @NonNull
  public final RelativeLayout rlNetWarning;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvNetDesc;

  private AdLastFrameViewBinding(@NonNull RelativeLayout rootView, @NonNull View centerView,
      @NonNull ImageView ivImg, @NonNull RelativeLayout lastFrameView,
      @NonNull RelativeLayout rlLastFrameView, @NonNull RelativeLayout rlNetWarning,
      @NonNull TextView tvContinue, @NonNull TextView tvDesc, @NonNull TextView tvDetail,
      @NonNull TextView tvNetDesc) {
    this.rootView = rootView;
    this.centerView = centerView;
    this.ivImg = ivImg;
    this.lastFrameView = lastFrameView;
    this.rlLastFrameView = rlLastFrameView;
    this.rlNetWarning = rlNetWarning;
    this.tvContinue = tvContinue;
    this.tvDesc = tvDesc;
    this.tvDetail = tvDetail;
    this.tvNetDesc = tvNetDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdLastFrameViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdLastFrameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand with addView, so a null parent is allowed only when it is
    // false.
    View root = inflater.inflate(R.layout.ad_last_frame_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdLastFrameViewBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means a break leaves it at the missing view. For example, with
    // tv_continue absent, center_view, iv_img and the two layouts pass, and the exception names
    // tv_continue.
    missingId: {
      id = R.id.center_view;
      View centerView = rootView.findViewById(id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = rootView.findViewById(id);
      if (ivImg == null) {
        break missingId;
      }

      // The cast comes after two lookups, so a root that is not a RelativeLayout throws
      // ClassCastException here only when center_view and iv_img were found.
      RelativeLayout lastFrameView = (RelativeLayout) rootView;

      id = R.id.rl_last_frame_view;
      RelativeLayout rlLastFrameView = rootView.findViewById(id);
      if (rlLastFrameView == null) {
        break missingId;
      }

      id = R.id.rl_net_warning;
      RelativeLayout rlNetWarning = rootView.findViewById(id);
      if (rlNetWarning == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_net_desc;
      TextView tvNetDesc = rootView.findViewById(id);
      if (tvNetDesc == null) {
        break missingId;
      }

      return new AdLastFrameViewBinding((RelativeLayout) rootView, centerView, ivImg, lastFrameView,
          rlLastFrameView, rlNetWarning, tvContinue, tvDesc, tvDetail, tvNetDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
