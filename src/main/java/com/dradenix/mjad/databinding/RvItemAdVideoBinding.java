/*
 * Binds the rv_item_ad_video layout, a LinearLayout root whose one required child is an
 * AdVideoPlayer under ad_nativeVideoView. inflate builds the tree, and bind either wraps the root
 * and player or throws NullPointerException naming the id.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.view.videoview.AdVideoPlayer;

public final class RvItemAdVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdVideoPlayer adNativeVideoView;

  private RvItemAdVideoBinding(@NonNull LinearLayout rootView,
      @NonNull AdVideoPlayer adNativeVideoView) {
    this.rootView = rootView;
    this.adNativeVideoView = adNativeVideoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemAdVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemAdVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the layout root; attaching happens next and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rv_item_ad_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemAdVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ad_nativeVideoView;
      // The view under this id must be an AdVideoPlayer; another class throws ClassCastException
      // at this assignment instead of the missing-view error.
      AdVideoPlayer adNativeVideoView = rootView.findViewById(id);
      if (adNativeVideoView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new RvItemAdVideoBinding((LinearLayout) rootView, adNativeVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
