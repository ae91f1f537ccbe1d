/*
 * Gives typed access to the views of the activity_ad_native layout: inflate builds the tree and
 * hands its root to bind, which finds each required child by id and keeps it in a final field. A
 * binding exists only if every lookup succeeds; otherwise bind throws a NullPointerException
 * naming the first absent id. The root LinearLayout is reachable through getRoot and again as
 * mRootLayout.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class ActivityAdNativeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNativeClose;

  @NonNull
  public final View ivStatusview;

  @NonNull
  public final ImageView ivThumb;

  /**
   * Same object as rootView, because bind casts the root instead of searching for a child with
   * this id.
   */
  @NonNull
  public final LinearLayout mRootLayout;

  @NonNull
  public final RelativeLayout rlTitleview;

  /**
   * Once the stub is inflated it leaves the hierarchy, so this field still refers to the stub and
   * not to the layout that replaced it.
   */
  @NonNull
  public final ViewStub viewstubAdNativeActivity;

  private ActivityAdNativeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNativeClose,
      @NonNull View ivStatusview, @NonNull ImageView ivThumb, @NonNull LinearLayout mRootLayout,
      @NonNull RelativeLayout rlTitleview, @NonNull ViewStub viewstubAdNativeActivity) {
    this.rootView = rootView;
    this.ivNativeClose = ivNativeClose;
    this.ivStatusview = ivStatusview;
    this.ivThumb = ivThumb;
    this.mRootLayout = mRootLayout;
    this.rlTitleview = rlTitleview;
    this.viewstubAdNativeActivity = viewstubAdNativeActivity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params, and the view is
    // added by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ad_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdNativeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it holds the first missing view's id
    // for the message below.
    missingId: {
      id = R.id.iv_native_close;
      ImageView ivNativeClose = rootView.findViewById(id);
      if (ivNativeClose == null) {
        break missingId;
      }

      id = R.id.iv_statusview;
      View ivStatusview = rootView.findViewById(id);
      if (ivStatusview == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      ImageView ivThumb = rootView.findViewById(id);
      if (ivThumb == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so a root that is not a LinearLayout throws
      // ClassCastException here, and only after the three earlier lookups have succeeded.
      LinearLayout mRootLayout = (LinearLayout) rootView;

      id = R.id.rl_titleview;
      RelativeLayout rlTitleview = rootView.findViewById(id);
      if (rlTitleview == null) {
        break missingId;
      }

      id = R.id.viewstub_ad_native_activity;
      ViewStub viewstubAdNativeActivity = rootView.findViewById(id);
      if (viewstubAdNativeActivity == null) {
        break missingId;
      }

      return new ActivityAdNativeBinding((LinearLayout) rootView, ivNativeClose, ivStatusview,
          ivThumb, mRootLayout, rlTitleview, viewstubAdNativeActivity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
