/*
 * Holds typed references to the views of a mask overlay layout: a share area, a close-ad label and
 * a mark label. inflate hands the root to bind. bind requires three child IDs and treats the root
 * itself as rlMaskView, so getRoot and rlMaskView return the same LinearLayout.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdMaskStyleDynamicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout layoutShare;

  /**
   * The same object as rootLayout, because bind assigns the root here rather than searching by ID.
   */
  @NonNull
  public final LinearLayout rlMaskView;

  @NonNull
  public final TextView tvCloseAd;

  @NonNull
  public final TextView tvMark;

  private MojiAdMaskStyleDynamicBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout layoutShare, @NonNull LinearLayout rlMaskView,
      @NonNull TextView tvCloseAd, @NonNull TextView tvMark) {
    this.rootLayout = rootLayout;
    this.layoutShare = layoutShare;
    this.rlMaskView = rlMaskView;
    this.tvCloseAd = tvCloseAd;
    this.tvMark = tvMark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MojiAdMaskStyleDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdMaskStyleDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.moji_ad_mask_style_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdMaskStyleDynamicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutShare;
      LinearLayout layoutShare = (LinearLayout) rootView.findViewById(id);
      if (layoutShare == null) {
        break missingId;
      }

      // Taking the root directly means rlMaskView can never be reported missing. It also leaves id
      // unchanged, so a failure reports only layoutShare, tvCloseAd or tv_mark. A root that is not
      // a LinearLayout throws ClassCastException.
      LinearLayout rlMaskView = (LinearLayout) rootView;

      id = R.id.tvCloseAd;
      TextView tvCloseAd = (TextView) rootView.findViewById(id);
      if (tvCloseAd == null) {
        break missingId;
      }

      id = R.id.tv_mark;
      TextView tvMark = (TextView) rootView.findViewById(id);
      if (tvMark == null) {
        break missingId;
      }

      return new MojiAdMaskStyleDynamicBinding((LinearLayout) rootView, layoutShare, rlMaskView,
          tvCloseAd, tvMark);
    }
    // Example: if tvCloseAd is absent, layoutShare succeeds, the root cast passes and the next
    // lookup breaks out with id set to R.id.tvCloseAd. The message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
