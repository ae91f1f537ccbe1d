/*
 * Binds the views of the ad_style_6_feed_detail_recommend layout to typed final fields, so callers
 * skip repeated findViewById calls. Either inflate overload creates the layout and passes its root
 * to bind. bind looks up the eight required children in a fixed order and builds the instance
 * through the private constructor only when all of them are found; otherwise it throws, naming the
 * first missing id. The root must be a LinearLayout, because bind casts it, and an instance holds
 * nothing beyond the view references it was built with.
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

public final class AdStyle6FeedDetailRecommendBinding implements ViewBinding {
  /**
   * rootView is private; callers reach it through getRoot, which narrows the ViewBinding return
   * type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdTextWithTagView adTextWithTagView;

  @NonNull
  public final ImageView ivAd1;

  @NonNull
  public final ImageView ivAd2;

  @NonNull
  public final ImageView ivAd3;

  @NonNull
  public final TextView tvAdDesc;

  @NonNull
  public final View vLineBottom;

  @NonNull
  public final View vLineTop;

  @NonNull
  public final LinearLayout zakerListImagelist;

  private AdStyle6FeedDetailRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull AdTextWithTagView adTextWithTagView, @NonNull ImageView ivAd1,
      @NonNull ImageView ivAd2, @NonNull ImageView ivAd3, @NonNull TextView tvAdDesc,
      @NonNull View vLineBottom, @NonNull View vLineTop,
      @NonNull LinearLayout zakerListImagelist) {
    this.rootView = rootView;
    this.adTextWithTagView = adTextWithTagView;
    this.ivAd1 = ivAd1;
    this.ivAd2 = ivAd2;
    this.ivAd3 = ivAd3;
    this.tvAdDesc = tvAdDesc;
    this.vLineBottom = vLineBottom;
    this.vLineTop = vLineTop;
    this.zakerListImagelist = zakerListImagelist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdStyle6FeedDetailRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdStyle6FeedDetailRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself; the
    // parent, when given, only supplies layout params, and any attaching is done by hand below.
    View root = inflater.inflate(R.layout.ad_style_6_feed_detail_recommend, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdStyle6FeedDetailRecommendBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // A failed lookup breaks out of this block, skipping the constructor and reaching the throw
    // with id still set to the view not found; if iv_ad1 is found but iv_ad2 is not, the message
    // names iv_ad2 and the later ids are never looked up.
    missingId: {
      id = R.id.adTextWithTagView;
      AdTextWithTagView adTextWithTagView = (AdTextWithTagView) rootView.findViewById(id);
      if (adTextWithTagView == null) {
        break missingId;
      }

      id = R.id.iv_ad1;
      ImageView ivAd1 = (ImageView) rootView.findViewById(id);
      if (ivAd1 == null) {
        break missingId;
      }

      id = R.id.iv_ad2;
      ImageView ivAd2 = (ImageView) rootView.findViewById(id);
      if (ivAd2 == null) {
        break missingId;
      }

      id = R.id.iv_ad3;
      ImageView ivAd3 = (ImageView) rootView.findViewById(id);
      if (ivAd3 == null) {
        break missingId;
      }

      id = R.id.tv_ad_desc;
      TextView tvAdDesc = (TextView) rootView.findViewById(id);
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

      id = R.id.zaker_list_imagelist;
      LinearLayout zakerListImagelist = (LinearLayout) rootView.findViewById(id);
      if (zakerListImagelist == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when every
      // child was found.
      return new AdStyle6FeedDetailRecommendBinding((LinearLayout) rootView, adTextWithTagView,
          ivAd1, ivAd2, ivAd3, tvAdDesc, vLineBottom, vLineTop, zakerListImagelist);
    }
    // getResourceName turns the int id into its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
