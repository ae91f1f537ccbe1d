/*
 * Binds a RelativeLayout-rooted ad layout to a close ImageView, an AdTagView, a
 * CustomRoundAngleImageView and a RelativeLayout container. The inflate overloads inflate the
 * layout and pass its root to bind. bind finds the four children by id in a fixed order and throws
 * on the first one it cannot find. Unlike the tips layouts, the root here is a RelativeLayout, and
 * getRoot returns it with that type.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.view.corner.CustomRoundAngleImageView;
import com.dradenix.mjad.view.AdTagView;

public final class MojiAdStyle1ForCityBinding implements ViewBinding {
  /**
   * Stored as RelativeLayout to match the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final AdTagView ivMojiAdIcon;

  @NonNull
  public final CustomRoundAngleImageView ivMojiAdPic;

  @NonNull
  public final RelativeLayout rlMojiAdPic;

  private MojiAdStyle1ForCityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMojiAdClose, @NonNull AdTagView ivMojiAdIcon,
      @NonNull CustomRoundAngleImageView ivMojiAdPic, @NonNull RelativeLayout rlMojiAdPic) {
    this.rootView = rootView;
    this.ivMojiAdClose = ivMojiAdClose;
    this.ivMojiAdIcon = ivMojiAdIcon;
    this.ivMojiAdPic = ivMojiAdPic;
    this.rlMojiAdPic = rlMojiAdPic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiAdStyle1ForCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdStyle1ForCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's root rather than parent, while
    // still using parent for layout params.
    View root = inflater.inflate(R.layout.moji_ad_style1_for_city, parent, false);
    // parent must not be null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdStyle1ForCityBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Lookups go close button, tag, picture, container. With both the tag and the picture missing,
    // the error names iv_moji_ad_icon.
    missingId: {
      id = R.id.iv_moji_ad_close;
      ImageView ivMojiAdClose = rootView.findViewById(id);
      if (ivMojiAdClose == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_icon;
      // The view carrying this id must be an AdTagView, or this assignment throws
      // ClassCastException.
      AdTagView ivMojiAdIcon = rootView.findViewById(id);
      if (ivMojiAdIcon == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_pic;
      // Same rule as above: the view at this id must be a CustomRoundAngleImageView.
      CustomRoundAngleImageView ivMojiAdPic = rootView.findViewById(id);
      if (ivMojiAdPic == null) {
        break missingId;
      }

      id = R.id.rl_moji_ad_pic;
      RelativeLayout rlMojiAdPic = rootView.findViewById(id);
      if (rlMojiAdPic == null) {
        break missingId;
      }

      // The root of the bound tree must be a RelativeLayout; passing a tree rooted in another type
      // throws ClassCastException.
      return new MojiAdStyle1ForCityBinding((RelativeLayout) rootView, ivMojiAdClose, ivMojiAdIcon,
          ivMojiAdPic, rlMojiAdPic);
    }
    // getResourceName turns the failing id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
