/*
 * Binds the layout_live_comment_ad views to final fields: a RelativeLayout root holding a close
 * ImageView, an AdTagView, a picture ImageView inside a RelativeLayout, a LinearLayout content
 * area and title and content TextViews. Either inflate overload builds the tree and passes its
 * root to bind. bind fetches the seven children in a fixed order and constructs the binding only
 * if all are found; otherwise it throws NullPointerException naming the first missing id.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;
import com.dradenix.mjad.view.AdTagView;

public final class LayoutLiveCommentAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and set once by the private constructor, so a binding always refers
   * to the views found when it was created.
   */
  @NonNull
  public final ImageView ivAdCloseLive;

  /**
   * Typed AdTagView despite the iv prefix; bind casts to that class.
   */
  @NonNull
  public final AdTagView ivMojiAdIcon;

  @NonNull
  public final ImageView ivMojiAdPicLive;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlMojiAdPicLive;

  @NonNull
  public final TextView tvItemContentLive;

  @NonNull
  public final TextView tvItemTitleLive;

  private LayoutLiveCommentAdBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAdCloseLive, @NonNull AdTagView ivMojiAdIcon,
      @NonNull ImageView ivMojiAdPicLive, @NonNull LinearLayout llContent,
      @NonNull RelativeLayout rlMojiAdPicLive, @NonNull TextView tvItemContentLive,
      @NonNull TextView tvItemTitleLive) {
    this.rootView = rootView;
    this.ivAdCloseLive = ivAdCloseLive;
    this.ivMojiAdIcon = ivMojiAdIcon;
    this.ivMojiAdPicLive = ivMojiAdPicLive;
    this.llContent = llContent;
    this.rlMojiAdPicLive = rlMojiAdPicLive;
    this.tvItemContentLive = tvItemContentLive;
    this.tvItemTitleLive = tvItemTitleLive;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveCommentAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveCommentAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root itself; any attaching happens
    // just below.
    View root = inflater.inflate(R.layout.layout_live_comment_ad, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveCommentAdBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    // A null lookup breaks to the throw with id set to that child; if ll_content is missing, the
    // first three children are found but rl_moji_ad_pic_live and the two text views are never
    // searched.
    missingId: {
      id = R.id.iv_ad_close_live;
      ImageView ivAdCloseLive = (ImageView) rootView.findViewById(id);
      if (ivAdCloseLive == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_icon;
      AdTagView ivMojiAdIcon = (AdTagView) rootView.findViewById(id);
      if (ivMojiAdIcon == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_pic_live;
      ImageView ivMojiAdPicLive = (ImageView) rootView.findViewById(id);
      if (ivMojiAdPicLive == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = (LinearLayout) rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rl_moji_ad_pic_live;
      // This RelativeLayout is looked up by its own id, separate from the root RelativeLayout.
      RelativeLayout rlMojiAdPicLive = (RelativeLayout) rootView.findViewById(id);
      if (rlMojiAdPicLive == null) {
        break missingId;
      }

      id = R.id.tv_item_content_live;
      TextView tvItemContentLive = (TextView) rootView.findViewById(id);
      if (tvItemContentLive == null) {
        break missingId;
      }

      id = R.id.tv_item_title_live;
      TextView tvItemTitleLive = (TextView) rootView.findViewById(id);
      if (tvItemTitleLive == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new LayoutLiveCommentAdBinding((RelativeLayout) rootView, ivAdCloseLive, ivMojiAdIcon,
          ivMojiAdPicLive, llContent, rlMojiAdPicLive, tvItemContentLive, tvItemTitleLive);
    }
    // Converts the failing int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
