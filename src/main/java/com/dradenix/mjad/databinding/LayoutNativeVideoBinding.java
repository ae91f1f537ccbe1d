/*
 * Holds typed references to five child views of the layout_native_video hierarchy: a
 * BridgeWebView, an AdLastFrameView, an AdVideoPlayer, a LinearLayout and a HorizontalProgress,
 * under a LinearLayout root. inflate builds the hierarchy and passes it to bind, which checks each
 * child in a fixed order. bind constructs the binding only when all five children are present.
 * Otherwise it throws a NullPointerException naming the first id that was not found.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.circleprogress.HorizontalProgress;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.view.videoview.AdVideoPlayer;
import com.dradenix.mjad.view.AdLastFrameView;
import com.dradenix.webview.bridge.BridgeWebView;

public final class LayoutNativeVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BridgeWebView adBridgeWebView;

  @NonNull
  public final AdLastFrameView adLastFrameView;

  @NonNull
  public final AdVideoPlayer adNativeVideoView;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final HorizontalProgress progressBarWebView;

  private LayoutNativeVideoBinding(@NonNull LinearLayout rootView,
      @NonNull BridgeWebView adBridgeWebView, @NonNull AdLastFrameView adLastFrameView,
      @NonNull AdVideoPlayer adNativeVideoView, @NonNull LinearLayout llTitle,
      @NonNull HorizontalProgress progressBarWebView) {
    this.rootView = rootView;
    this.adBridgeWebView = adBridgeWebView;
    this.adLastFrameView = adLastFrameView;
    this.adNativeVideoView = adNativeVideoView;
    this.llTitle = llTitle;
    this.progressBarWebView = progressBarWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflated root, not the parent, is returned and can be cast in
    // bind. The parent only provides layout params.
    View root = inflater.inflate(R.layout.layout_native_video, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null result breaks to the error path after this block, with id naming the view that
    // failed. Later lookups are skipped, so only the first absent view is reported.
    missingId: {
      id = R.id.ad_bridgeWebView;
      BridgeWebView adBridgeWebView = (BridgeWebView) rootView.findViewById(id);
      if (adBridgeWebView == null) {
        break missingId;
      }

      id = R.id.ad_lastFrameView;
      AdLastFrameView adLastFrameView = (AdLastFrameView) rootView.findViewById(id);
      if (adLastFrameView == null) {
        break missingId;
      }

      id = R.id.ad_nativeVideoView;
      AdVideoPlayer adNativeVideoView = (AdVideoPlayer) rootView.findViewById(id);
      if (adNativeVideoView == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = (LinearLayout) rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.progressBar_webView;
      // The cast is unchecked until run time, so a view with this id of an unrelated class throws
      // ClassCastException rather than the missing-view error.
      HorizontalProgress progressBarWebView = (HorizontalProgress) rootView.findViewById(id);
      if (progressBarWebView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutNativeVideoBinding((LinearLayout) rootView, adBridgeWebView, adLastFrameView,
          adNativeVideoView, llTitle, progressBarWebView);
    }
    // Converts the numeric id into its resource name, for example "id/ll_title" after the package,
    // so the failure names the view in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
