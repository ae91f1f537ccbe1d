/*
 * Binds the moji_city_ad_style_two layout to typed fields. The inflate overloads build the view
 * tree and pass its root to bind, which requires the same six ids as the style three binding and
 * fails on the first absent one. An instance exists only when every field holds a found view, so
 * callers can use the fields and getRoot without null checks.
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
import com.dradenix.mjad.view.AdTextWithTagView;

public final class MojiCityAdStyleTwoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdTextWithTagView adTextWithTagView;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final ImageView ivMojiAdPic;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlMojiAdPic;

  @NonNull
  public final TextView tvMojiAdContent;

  private MojiCityAdStyleTwoBinding(@NonNull RelativeLayout rootView,
      @NonNull AdTextWithTagView adTextWithTagView, @NonNull ImageView ivMojiAdClose,
      @NonNull ImageView ivMojiAdPic, @NonNull RelativeLayout rlContent,
      @NonNull RelativeLayout rlMojiAdPic, @NonNull TextView tvMojiAdContent) {
    this.rootView = rootView;
    this.adTextWithTagView = adTextWithTagView;
    this.ivMojiAdClose = ivMojiAdClose;
    this.ivMojiAdPic = ivMojiAdPic;
    this.rlContent = rlContent;
    this.rlMojiAdPic = rlMojiAdPic;
    this.tvMojiAdContent = tvMojiAdContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiCityAdStyleTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root's XML layout attributes are not
    // applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiCityAdStyleTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so the inflater returns the layout root that bind
    // expects; a non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.moji_city_ad_style_two, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiCityAdStyleTwoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.adTextWithTagView;
      // findViewById searches rootView and its descendants, and its generic result is cast to
      // AdTextWithTagView at this assignment, so a view of another class under this id throws
      // ClassCastException instead of reaching the break.
      AdTextWithTagView adTextWithTagView = rootView.findViewById(id);
      if (adTextWithTagView == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_close;
      ImageView ivMojiAdClose = rootView.findViewById(id);
      if (ivMojiAdClose == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_pic;
      ImageView ivMojiAdPic = rootView.findViewById(id);
      if (ivMojiAdPic == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rl_moji_ad_pic;
      RelativeLayout rlMojiAdPic = rootView.findViewById(id);
      if (rlMojiAdPic == null) {
        break missingId;
      }

      id = R.id.tv_moji_ad_content;
      TextView tvMojiAdContent = rootView.findViewById(id);
      if (tvMojiAdContent == null) {
        break missingId;
      }

      return new MojiCityAdStyleTwoBinding((RelativeLayout) rootView, adTextWithTagView,
          ivMojiAdClose, ivMojiAdPic, rlContent, rlMojiAdPic, tvMojiAdContent);
    }
    // Only a break reaches here; because the lookups run in a fixed order, the message names the
    // earliest missing view, e.g. with both rl_content and tv_moji_ad_content absent it reports
    // rl_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
