/*
 * Keeps direct references to the views of the moji_city_ad_style_three layout so callers can fill
 * them without repeated lookups. Both inflate overloads create the layout and pass its root to
 * bind. bind looks up six required child views by id, stops at the first absent one, and otherwise
 * wraps them with the root in one immutable instance. Callers place the view through getRoot and
 * fill it through the public final fields, none of which can be null once an instance exists.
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

public final class MojiCityAdStyleThreeBinding implements ViewBinding {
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

  private MojiCityAdStyleThreeBinding(@NonNull RelativeLayout rootView,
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
  public static MojiCityAdStyleThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for, so the root's
    // layout attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiCityAdStyleThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout attributes become params that match it;
    // passing false makes the inflater return the layout root, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.moji_city_ad_style_three, parent, false);
    // A true flag with a null parent throws NullPointerException on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiCityAdStyleThreeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.adTextWithTagView;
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

      // Reached only when all six lookups found a view; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new MojiCityAdStyleThreeBinding((RelativeLayout) rootView, adTextWithTagView,
          ivMojiAdClose, ivMojiAdPic, rlContent, rlMojiAdPic, tvMojiAdContent);
    }
    // Reachable only through a break, so id still holds the first id whose lookup returned null;
    // if iv_moji_ad_pic is absent, the two lookups before it pass and the message names
    // iv_moji_ad_pic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
