/*
 * Gives typed access to the views of the ad_style_2_feed_detail_recommend layout: a tagged text
 * view, an ad image, a description text, and two views with ids v_line_top and v_line_bottom, all
 * under a LinearLayout root. inflate builds the tree, and bind resolves the five children by id,
 * throwing a NullPointerException with the resource name of the first one missing.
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
import com.dradenix.mjad.view.AdTextWithTagView;

public final class AdStyle2FeedDetailRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdTextWithTagView adTextWithTagView;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final TextView tvAdDesc;

  /**
   * This and vLineTop are plain View fields, so bind accepts any view class with these ids.
   */
  @NonNull
  public final View vLineBottom;

  @NonNull
  public final View vLineTop;

  private AdStyle2FeedDetailRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull AdTextWithTagView adTextWithTagView, @NonNull ImageView ivAd,
      @NonNull TextView tvAdDesc, @NonNull View vLineBottom, @NonNull View vLineTop) {
    this.rootView = rootView;
    this.adTextWithTagView = adTextWithTagView;
    this.ivAd = ivAd;
    this.tvAdDesc = tvAdDesc;
    this.vLineBottom = vLineBottom;
    this.vLineTop = vLineTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdStyle2FeedDetailRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdStyle2FeedDetailRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so parent only shapes layout params, and addView
    // then needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ad_style_2_feed_detail_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdStyle2FeedDetailRecommendBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order, so with both v_line_top and v_line_bottom missing the message
    // names v_line_bottom, the earlier check.
    missingId: {
      id = R.id.adTextWithTagView;
      AdTextWithTagView adTextWithTagView = rootView.findViewById(id);
      if (adTextWithTagView == null) {
        break missingId;
      }

      id = R.id.iv_ad;
      ImageView ivAd = rootView.findViewById(id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.tv_ad_desc;
      TextView tvAdDesc = rootView.findViewById(id);
      if (tvAdDesc == null) {
        break missingId;
      }

      id = R.id.v_line_bottom;
      View vLineBottom = rootView.findViewById(id);
      if (vLineBottom == null) {
        break missingId;
      }

      id = R.id.v_line_top;
      View vLineTop = rootView.findViewById(id);
      if (vLineTop == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a LinearLayout throws ClassCastException
      // only after all five views are found.
      return new AdStyle2FeedDetailRecommendBinding((LinearLayout) rootView, adTextWithTagView, ivAd,
          tvAdDesc, vLineBottom, vLineTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
