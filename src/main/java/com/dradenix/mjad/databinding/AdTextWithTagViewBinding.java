/*
 * Gives typed access to the ad_text_with_tag_view layout: a LinearLayout root with an AdTagView
 * and a content TextView. inflate builds the view tree, and bind checks that both children exist
 * before wrapping them; a missing child raises NullPointerException carrying that child's resource
 * name.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;
import com.dradenix.mjad.view.AdTagView;

public final class AdTextWithTagViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdTagView adTagView;

  @NonNull
  public final TextView tvContent;

  private AdTextWithTagViewBinding(@NonNull LinearLayout rootView, @NonNull AdTagView adTagView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.adTagView = adTagView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdTextWithTagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdTextWithTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the returned root is the layout's own root view,
    // ready for bind.
    View root = inflater.inflate(R.layout.ad_text_with_tag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdTextWithTagViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.adTagView;
      // The cast throws ClassCastException if the view with this id is not an AdTagView.
      AdTagView adTagView = (AdTagView) rootView.findViewById(id);
      if (adTagView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new AdTextWithTagViewBinding((LinearLayout) rootView, adTagView, tvContent);
    }
    // Only reached through a break, so id holds the id of the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
