/*
 * Wraps the moji_ad_video_view layout in a typed holder for its child views. Inflate turns the
 * layout resource into a view tree and hands it to bind, which looks up each required child by
 * resource id and passes the results to the private constructor. Callers either inflate a fresh
 * tree or bind one that already exists, then reach children through the public final fields and
 * the top view through getRoot. If any required child is absent, bind throws instead of building
 * the object, so callers can use the fields without null checks.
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
import com.dradenix.mjad.view.AdLastFrameView;
import com.dradenix.mjad.view.AdTagView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public final class MojiAdVideoViewBinding implements ViewBinding {
  /**
   * Holds the same LinearLayout object as llVideoView, because bind passes the root view into both
   * parameters.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdLastFrameView adLastFrameView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final ImageView ivDetail;

  @NonNull
  public final ImageView ivMojiAdClose;

  @NonNull
  public final AdTagView ivVideoAdLabel;

  @NonNull
  public final JCVideoPlayerStandard jcVideoPlayerStandard;

  @NonNull
  public final LinearLayout llVideoTitle;

  /**
   * Not found by id: bind assigns the root view itself, so this field and getRoot() give the same
   * object.
   */
  @NonNull
  public final LinearLayout llVideoView;

  @NonNull
  public final RelativeLayout rlAdDesc;

  @NonNull
  public final RelativeLayout rlVideoDetail;

  @NonNull
  public final RelativeLayout rlVideoTitle;

  @NonNull
  public final TextView tvAdDesc;

  @NonNull
  public final TextView tvVideoDetail;

  @NonNull
  public final TextView tvVideoTitle;

  @NonNull
  public final View vLineBottom;

  @NonNull
  public final View vLineTop;

  /**
   * Private, so instances come only from bind, which calls this only after every lookup has
   * returned a view.
   */
  private MojiAdVideoViewBinding(@NonNull LinearLayout rootView,
      @NonNull AdLastFrameView adLastFrameView, @NonNull View emptyView,
      @NonNull ImageView ivDetail, @NonNull ImageView ivMojiAdClose,
      @NonNull AdTagView ivVideoAdLabel, @NonNull JCVideoPlayerStandard jcVideoPlayerStandard,
      @NonNull LinearLayout llVideoTitle, @NonNull LinearLayout llVideoView,
      @NonNull RelativeLayout rlAdDesc, @NonNull RelativeLayout rlVideoDetail,
      @NonNull RelativeLayout rlVideoTitle, @NonNull TextView tvAdDesc,
      @NonNull TextView tvVideoDetail, @NonNull TextView tvVideoTitle, @NonNull View vLineBottom,
      @NonNull View vLineTop) {
    this.rootView = rootView;
    this.adLastFrameView = adLastFrameView;
    this.emptyView = emptyView;
    this.ivDetail = ivDetail;
    this.ivMojiAdClose = ivMojiAdClose;
    this.ivVideoAdLabel = ivVideoAdLabel;
    this.jcVideoPlayerStandard = jcVideoPlayerStandard;
    this.llVideoTitle = llVideoTitle;
    this.llVideoView = llVideoView;
    this.rlAdDesc = rlAdDesc;
    this.rlVideoDetail = rlVideoDetail;
    this.rlVideoTitle = rlVideoTitle;
    this.tvAdDesc = tvAdDesc;
    this.tvVideoDetail = tvVideoDetail;
    this.tvVideoTitle = tvVideoTitle;
    this.vLineBottom = vLineBottom;
    this.vLineTop = vLineTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the top view that was passed to bind, which is the inflated layout's root
    // LinearLayout.
    return rootView;
  }

  @NonNull
  public static MojiAdVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is still passed so the inflater can build the
    // root's layout params from it, and attaching is done on the next lines instead.
    View root = inflater.inflate(R.layout.moji_ad_video_view, parent, false);
    if (attachToParent) {
      // Adding the view afterwards keeps root as the layout's own top view. Inflating with attach
      // true would return the parent instead, and bind would then cast and search the wrong view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdVideoViewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the exception names the first missing one.
    int id;
    // Each null lookup breaks out of this labelled block to the throw below. A full run returns
    // from inside the block, so the code after it runs only when a view is missing.
    missingId: {
      id = R.id.ad_lastFrameView;
      AdLastFrameView adLastFrameView = rootView.findViewById(id);
      if (adLastFrameView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_detail;
      ImageView ivDetail = rootView.findViewById(id);
      if (ivDetail == null) {
        break missingId;
      }

      id = R.id.iv_moji_ad_close;
      ImageView ivMojiAdClose = rootView.findViewById(id);
      if (ivMojiAdClose == null) {
        break missingId;
      }

      id = R.id.iv_video_ad_label;
      AdTagView ivVideoAdLabel = rootView.findViewById(id);
      if (ivVideoAdLabel == null) {
        break missingId;
      }

      id = R.id.jc_video_player_standard;
      JCVideoPlayerStandard jcVideoPlayerStandard = rootView.findViewById(id);
      if (jcVideoPlayerStandard == null) {
        break missingId;
      }

      id = R.id.ll_video_title;
      LinearLayout llVideoTitle = rootView.findViewById(id);
      if (llVideoTitle == null) {
        break missingId;
      }

      // No lookup is done for this field, so no id is checked. If the root is not a LinearLayout,
      // this cast throws ClassCastException rather than the missing-view exception.
      LinearLayout llVideoView = (LinearLayout) rootView;

      id = R.id.rl_ad_desc;
      RelativeLayout rlAdDesc = rootView.findViewById(id);
      if (rlAdDesc == null) {
        break missingId;
      }

      id = R.id.rl_video_detail;
      RelativeLayout rlVideoDetail = rootView.findViewById(id);
      if (rlVideoDetail == null) {
        break missingId;
      }

      id = R.id.rl_video_title;
      RelativeLayout rlVideoTitle = rootView.findViewById(id);
      if (rlVideoTitle == null) {
        break missingId;
      }

      id = R.id.tv_ad_desc;
      TextView tvAdDesc = rootView.findViewById(id);
      if (tvAdDesc == null) {
        break missingId;
      }

      id = R.id.tv_video_detail;
      TextView tvVideoDetail = rootView.findViewById(id);
      if (tvVideoDetail == null) {
        break missingId;
      }

      id = R.id.tv_video_title;
      TextView tvVideoTitle = rootView.findViewById(id);
      if (tvVideoTitle == null) {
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

      // findViewById searches rootView and all of its descendants, so a view with a matching id
      // anywhere in the tree satisfies each lookup.
      return new MojiAdVideoViewBinding((LinearLayout) rootView, adLastFrameView, emptyView,
          ivDetail, ivMojiAdClose, ivVideoAdLabel, jcVideoPlayerStandard, llVideoTitle, llVideoView,
          rlAdDesc, rlVideoDetail, rlVideoTitle, tvAdDesc, tvVideoDetail, tvVideoTitle, vLineBottom,
          vLineTop);
    }
    // getResourceName returns the qualified package:type/entry form, so the message names the
    // entry, for example tv_video_title when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning a partly filled binding, is what lets every public
    // field be non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
