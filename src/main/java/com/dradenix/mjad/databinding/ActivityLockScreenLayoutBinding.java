/*
 * Gives typed access to the four required views of the activity_lock_screen_layout layout under
 * its RelativeLayout root: a web view, a close text view, a title row and a progress view. inflate
 * creates the tree, and bind resolves each child by id in a fixed order, returning a binding only
 * when all four are found.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.circleprogress.HorizontalProgress;
import com.dradenix.mjad.R;
import com.dradenix.webview.bridge.BridgeWebView;

public final class ActivityLockScreenLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BridgeWebView adBridgeWebView;

  @NonNull
  public final TextView close;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final HorizontalProgress progressBarWebView;

  private ActivityLockScreenLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull BridgeWebView adBridgeWebView, @NonNull TextView close,
      @NonNull LinearLayout llTitle, @NonNull HorizontalProgress progressBarWebView) {
    this.rootView = rootView;
    this.adBridgeWebView = adBridgeWebView;
    this.close = close;
    this.llTitle = llTitle;
    this.progressBarWebView = progressBarWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can pick layout params, so a true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_lock_screen_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockScreenLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still set to that view's id. For example, with
    // ll_title absent, the web view and close lookups pass and the exception names ll_title.
    missingId: {
      id = R.id.ad_bridgeWebView;
      // If a view with this id exists but is of another class, the assignment throws
      // ClassCastException rather than breaking out.
      BridgeWebView adBridgeWebView = rootView.findViewById(id);
      if (adBridgeWebView == null) {
        break missingId;
      }

      id = R.id.close;
      TextView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.progressBar_webView;
      HorizontalProgress progressBarWebView = rootView.findViewById(id);
      if (progressBarWebView == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a RelativeLayout throws
      // ClassCastException after all four lookups succeed.
      return new ActivityLockScreenLayoutBinding((RelativeLayout) rootView, adBridgeWebView, close,
          llTitle, progressBarWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
