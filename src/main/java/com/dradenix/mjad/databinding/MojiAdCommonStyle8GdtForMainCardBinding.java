/*
 * Holds typed references to the views of the GDT main-card ad layout, including its media view and
 * first-frame and last-frame views. The inflate overloads inflate the layout and hand the root to
 * bind. bind requires all ten descendants and throws a NullPointerException naming the first one
 * it cannot find. Unlike the Baidu and TT variants, video is found by ID among the root's views
 * rather than being the root itself.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;
import com.dradenix.mjad.view.AdLastFrameView;
import com.dradenix.mjad.view.AdTagView;
import com.qq.e.ads.nativ.MediaView;

public final class MojiAdCommonStyle8GdtForMainCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView adFirstFrameView;

  @NonNull
  public final AdLastFrameView adLastFrameView;

  @NonNull
  public final AdTagView adTagView;

  @NonNull
  public final ConstraintLayout clTitleLayout;

  @NonNull
  public final MediaView gdtMediaView;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final TextView tvMojiAdContent;

  @NonNull
  public final TextView tvMojiAdTitle;

  @NonNull
  public final TextView tvVideoDetail;

  /**
   * Found by its own ID, so it is a separate RelativeLayout from rootLayout, unless the root
   * carries that ID.
   */
  @NonNull
  public final RelativeLayout video;

  private MojiAdCommonStyle8GdtForMainCardBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView adFirstFrameView, @NonNull AdLastFrameView adLastFrameView,
      @NonNull AdTagView adTagView, @NonNull ConstraintLayout clTitleLayout,
      @NonNull MediaView gdtMediaView, @NonNull ImageView ivMojiAdClose,
      @NonNull TextView tvMojiAdContent, @NonNull TextView tvMojiAdTitle,
      @NonNull TextView tvVideoDetail, @NonNull RelativeLayout video) {
    this.rootLayout = rootLayout;
    this.adFirstFrameView = adFirstFrameView;
    this.adLastFrameView = adLastFrameView;
    this.adTagView = adTagView;
    this.clTitleLayout = clTitleLayout;
    this.gdtMediaView = gdtMediaView;
    this.ivMojiAdClose = ivMojiAdClose;
    this.tvMojiAdContent = tvMojiAdContent;
    this.tvMojiAdTitle = tvMojiAdTitle;
    this.tvVideoDetail = tvVideoDetail;
    this.video = video;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MojiAdCommonStyle8GdtForMainCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdCommonStyle8GdtForMainCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root by hand keeps bind working on the inflated
    // root. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.moji_ad_common_style8_gdt_for_main_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdCommonStyle8GdtForMainCardBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order. id always holds the ID of the current lookup, so a break
    // reports exactly the view that failed.
    missingId: {
      id = R.id.ad_firstFrameView;
      // findViewById checks the root and its descendants. A view with this ID but of another class
      // makes the cast throw ClassCastException rather than break out.
      ImageView adFirstFrameView = (ImageView) rootView.findViewById(id);
      if (adFirstFrameView == null) {
        break missingId;
      }

      id = R.id.ad_lastFrameView;
      AdLastFrameView adLastFrameView = (AdLastFrameView) rootView.findViewById(id);
      if (adLastFrameView == null) {
        break missingId;
      }

      id = R.id.adTagView;
      AdTagView adTagView = (AdTagView) rootView.findViewById(id);
      if (adTagView == null) {
        break missingId;
      }

      id = R.id.cl_title_layout;
      ConstraintLayout clTitleLayout = (ConstraintLayout) rootView.findViewById(id);
      if (clTitleLayout == null) {
        break missingId;
      }

      id = R.id.gdt_media_view;
      MediaView gdtMediaView = (MediaView) rootView.findViewById(id);
      if (gdtMediaView == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_close;
      ImageView ivMojiAdClose = (ImageView) rootView.findViewById(id);
      if (ivMojiAdClose == null) {
        break missingId;
      }

      id = R.id.tv_moji_ad_content;
      TextView tvMojiAdContent = (TextView) rootView.findViewById(id);
      if (tvMojiAdContent == null) {
        break missingId;
      }

      id = R.id.tv_moji_ad_title;
      TextView tvMojiAdTitle = (TextView) rootView.findViewById(id);
      if (tvMojiAdTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_detail;
      TextView tvVideoDetail = (TextView) rootView.findViewById(id);
      if (tvVideoDetail == null) {
        break missingId;
      }

      id = R.id.video;
      RelativeLayout video = (RelativeLayout) rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a RelativeLayout.
      return new MojiAdCommonStyle8GdtForMainCardBinding((RelativeLayout) rootView,
          adFirstFrameView, adLastFrameView, adTagView, clTitleLayout, gdtMediaView, ivMojiAdClose,
          tvMojiAdContent, tvMojiAdTitle, tvVideoDetail, video);
    }
    // Example: if only gdt_media_view is missing, four lookups succeed and the fifth breaks out.
    // getResourceName then turns R.id.gdt_media_view into a package:id/gdt_media_view name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
