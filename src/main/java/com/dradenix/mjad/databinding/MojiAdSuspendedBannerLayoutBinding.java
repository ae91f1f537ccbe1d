/*
 * Gives typed, final references to the views of the moji_ad_suspended_banner_layout layout: the
 * root and nine looked-up children. inflate inflates the layout, optionally adds it to the parent
 * and passes the root to bind, and bind can also be called directly on a view that is already
 * inflated. bind fetches each child by id in a fixed order and builds the binding only when all
 * nine are found; otherwise it throws a NullPointerException naming the first missing id.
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
import com.dradenix.mjad.view.AdTagView;

public final class MojiAdSuspendedBannerLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final AdTagView adTagView;

  /**
   * Held as a plain View, so bind accepts a view of any type under center_line.
   */
  @NonNull
  public final View centerLine;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlRedirectDesc;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvRedirectDesc;

  @NonNull
  public final TextView tvTitle;

  private MojiAdSuspendedBannerLayoutBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AdTagView adTagView, @NonNull View centerLine, @NonNull ImageView ivClose,
      @NonNull ImageView ivIcon, @NonNull RelativeLayout rlContent,
      @NonNull RelativeLayout rlRedirectDesc, @NonNull TextView tvContent,
      @NonNull TextView tvRedirectDesc, @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.adTagView = adTagView;
    this.centerLine = centerLine;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.rlContent = rlContent;
    this.rlRedirectDesc = rlRedirectDesc;
    this.tvContent = tvContent;
    this.tvRedirectDesc = tvRedirectDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MojiAdSuspendedBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdSuspendedBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout root rather than the parent;
    // attaching happens separately below and requires parent to be non-null.
    View root = inflater.inflate(R.layout.moji_ad_suspended_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdSuspendedBannerLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A failed check breaks out with id holding that view's id; only a full run of all nine checks
    // reaches the return.
    missingId: {
      id = R.id.ad_tag_view;
      // findViewById searches the root and its descendants, and its generic result is cast to
      // AdTagView at this assignment, so a view of another type under this id throws
      // ClassCastException rather than yielding null.
      AdTagView adTagView = rootView.findViewById(id);
      if (adTagView == null) {
        break missingId;
      }

      id = R.id.center_line;
      View centerLine = rootView.findViewById(id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rl_redirect_desc;
      RelativeLayout rlRedirectDesc = rootView.findViewById(id);
      if (rlRedirectDesc == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_redirect_desc;
      TextView tvRedirectDesc = rootView.findViewById(id);
      if (tvRedirectDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is not looked up, only cast, so a layout whose root is not a RelativeLayout fails
      // here with ClassCastException after all the children were found.
      return new MojiAdSuspendedBannerLayoutBinding((RelativeLayout) rootView, adTagView,
          centerLine, ivClose, ivIcon, rlContent, rlRedirectDesc, tvContent, tvRedirectDesc,
          tvTitle);
    }
    // For example, if tv_content and tv_title are both absent, tv_content is checked first, so its
    // resource name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
