/*
 * Binds the adstyle5_feed_detail_recommend layout, a LinearLayout root with an AdTextWithTagView,
 * a picture ImageView, a description TextView and two line views, to final fields. The inflate
 * overloads create the tree and pass it to bind. bind fetches the five children in declaration
 * order and constructs the binding only if none is null; otherwise it throws NullPointerException
 * naming the first absent id.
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

public final class Adstyle5FeedDetailRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdTextWithTagView adTextWithTagView;

  @NonNull
  public final ImageView ivChannelAdPic;

  @NonNull
  public final TextView tvChannelAdDesc;

  /**
   * vLineBottom and vLineTop are typed as plain View, so any view class in the layout satisfies
   * the lookup without a cast.
   */
  @NonNull
  public final View vLineBottom;

  @NonNull
  public final View vLineTop;

  private Adstyle5FeedDetailRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull AdTextWithTagView adTextWithTagView, @NonNull ImageView ivChannelAdPic,
      @NonNull TextView tvChannelAdDesc, @NonNull View vLineBottom, @NonNull View vLineTop) {
    this.rootView = rootView;
    this.adTextWithTagView = adTextWithTagView;
    this.ivChannelAdPic = ivChannelAdPic;
    this.tvChannelAdDesc = tvChannelAdDesc;
    this.vLineBottom = vLineBottom;
    this.vLineTop = vLineTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Adstyle5FeedDetailRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Adstyle5FeedDetailRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root rather than the parent;
    // attaching, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.adstyle5_feed_detail_recommend, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Adstyle5FeedDetailRecommendBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // The first null lookup breaks here, so later ids are not searched; if tv_channel_ad_desc is
    // missing, id holds that id and v_line_bottom and v_line_top are never looked up.
    missingId: {
      id = R.id.adTextWithTagView;
      AdTextWithTagView adTextWithTagView = (AdTextWithTagView) rootView.findViewById(id);
      if (adTextWithTagView == null) {
        break missingId;
      }

      id = R.id.iv_channel_ad_pic;
      ImageView ivChannelAdPic = (ImageView) rootView.findViewById(id);
      if (ivChannelAdPic == null) {
        break missingId;
      }

      id = R.id.tv_channel_ad_desc;
      TextView tvChannelAdDesc = (TextView) rootView.findViewById(id);
      if (tvChannelAdDesc == null) {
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

      // Casting rootView assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new Adstyle5FeedDetailRecommendBinding((LinearLayout) rootView, adTextWithTagView,
          ivChannelAdPic, tvChannelAdDesc, vLineBottom, vLineTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
