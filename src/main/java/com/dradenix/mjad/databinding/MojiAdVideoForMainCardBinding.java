/*
 * Binds the moji_ad_video_for_main_card layout, a RelativeLayout root holding ten required
 * children. They include a JCVideoPlayerStandard from fm.jiecao.jcvideoplayer_lib;
 * AdLastFrameView, AdTagView, ClipRelativeLayout and three NoPaddingTextViews; and an ImageView, a
 * plain View and a RelativeLayout. inflate inflates the layout without attaching, optionally adds
 * it to the parent and passes the root to bind. bind looks up the ten ids in a fixed order and
 * constructs the binding only when every one resolves; the first null lookup ends it with a
 * NullPointerException naming that id.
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
import com.dradenix.mjad.splash.view.ClipRelativeLayout;
import com.dradenix.mjad.view.AdLastFrameView;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.mjad.view.NoPaddingTextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public final class MojiAdVideoForMainCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final AdLastFrameView adLastFrameView;

  @NonNull
  public final AdTagView adTagView;

  /**
   * Typed as plain View, so a view of any class with id empty_view satisfies the lookup.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final ImageView ivMojiAdClose;

  /**
   * Declared with the library's JCVideoPlayerStandard type, so id jc_video_player_standard must
   * resolve to that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final JCVideoPlayerStandard jcVideoPlayerStandard;

  @NonNull
  public final RelativeLayout rlMojiAdTitle;

  @NonNull
  public final NoPaddingTextView tvMojiAdContent;

  @NonNull
  public final NoPaddingTextView tvMojiAdTitle;

  @NonNull
  public final NoPaddingTextView tvVideoDetail;

  @NonNull
  public final ClipRelativeLayout video;

  private MojiAdVideoForMainCardBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AdLastFrameView adLastFrameView, @NonNull AdTagView adTagView,
      @NonNull View emptyView, @NonNull ImageView ivMojiAdClose,
      @NonNull JCVideoPlayerStandard jcVideoPlayerStandard, @NonNull RelativeLayout rlMojiAdTitle,
      @NonNull NoPaddingTextView tvMojiAdContent, @NonNull NoPaddingTextView tvMojiAdTitle,
      @NonNull NoPaddingTextView tvVideoDetail, @NonNull ClipRelativeLayout video) {
    this.rootLayout = rootLayout;
    this.adLastFrameView = adLastFrameView;
    this.adTagView = adTagView;
    this.emptyView = emptyView;
    this.ivMojiAdClose = ivMojiAdClose;
    this.jcVideoPlayerStandard = jcVideoPlayerStandard;
    this.rlMojiAdTitle = rlMojiAdTitle;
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
  public static MojiAdVideoForMainCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdVideoForMainCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; the attach is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.moji_ad_video_for_main_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdVideoForMainCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A null lookup breaks out of this labeled block with id naming that view; the return below is
    // reached only after all ten checks pass.
    missingId: {
      id = R.id.ad_lastFrameView;
      AdLastFrameView adLastFrameView = rootView.findViewById(id);
      if (adLastFrameView == null) {
        break missingId;
      }

      id = R.id.adTagView;
      AdTagView adTagView = rootView.findViewById(id);
      if (adTagView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_close;
      ImageView ivMojiAdClose = rootView.findViewById(id);
      if (ivMojiAdClose == null) {
        break missingId;
      }

      id = R.id.jc_video_player_standard;
      JCVideoPlayerStandard jcVideoPlayerStandard = rootView.findViewById(id);
      if (jcVideoPlayerStandard == null) {
        break missingId;
      }

      id = R.id.rl_moji_ad_title;
      RelativeLayout rlMojiAdTitle = rootView.findViewById(id);
      if (rlMojiAdTitle == null) {
        break missingId;
      }

      id = R.id.tv_moji_ad_content;
      NoPaddingTextView tvMojiAdContent = rootView.findViewById(id);
      if (tvMojiAdContent == null) {
        break missingId;
      }

      id = R.id.tv_moji_ad_title;
      NoPaddingTextView tvMojiAdTitle = rootView.findViewById(id);
      if (tvMojiAdTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_detail;
      NoPaddingTextView tvVideoDetail = rootView.findViewById(id);
      if (tvVideoDetail == null) {
        break missingId;
      }

      id = R.id.video;
      // A view of another type under id video throws ClassCastException at this assignment rather
      // than failing the null check.
      ClipRelativeLayout video = rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      return new MojiAdVideoForMainCardBinding((RelativeLayout) rootView, adLastFrameView,
          adTagView, emptyView, ivMojiAdClose, jcVideoPlayerStandard, rlMojiAdTitle,
          tvMojiAdContent, tvMojiAdTitle, tvVideoDetail, video);
    }
    // When several views are absent, the report names only the earliest in lookup order: if both
    // empty_view and tv_video_detail are missing, the empty_view name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
