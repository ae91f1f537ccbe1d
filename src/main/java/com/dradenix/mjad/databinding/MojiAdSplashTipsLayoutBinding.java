/*
 * Binds the moji_ad_splash_tips_layout tree, a FrameLayout root holding ten ViewStub placeholders,
 * to typed fields. The inflate overloads build the tree and pass it to bind, which looks up each
 * stub by ID in a fixed order. bind throws a NullPointerException naming the first ID it cannot
 * find. A ViewStub removes itself from the tree when inflated and its content takes its place.
 * bind must therefore run before any stub is inflated, or that stub's lookup fails.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdSplashTipsLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each stub field keeps pointing at the ViewStub object, not at its content. After inflation the
   * stub is detached, and the content view is the one returned by ViewStub.inflate.
   */
  @NonNull
  public final ViewStub vsTipsEight;

  @NonNull
  public final ViewStub vsTipsFive;

  @NonNull
  public final ViewStub vsTipsFiveNew;

  @NonNull
  public final ViewStub vsTipsFour;

  @NonNull
  public final ViewStub vsTipsNine;

  @NonNull
  public final ViewStub vsTipsOne;

  @NonNull
  public final ViewStub vsTipsSeven;

  @NonNull
  public final ViewStub vsTipsSix;

  @NonNull
  public final ViewStub vsTipsThree;

  @NonNull
  public final ViewStub vsTipsTwo;

  private MojiAdSplashTipsLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub vsTipsEight, @NonNull ViewStub vsTipsFive,
      @NonNull ViewStub vsTipsFiveNew, @NonNull ViewStub vsTipsFour, @NonNull ViewStub vsTipsNine,
      @NonNull ViewStub vsTipsOne, @NonNull ViewStub vsTipsSeven, @NonNull ViewStub vsTipsSix,
      @NonNull ViewStub vsTipsThree, @NonNull ViewStub vsTipsTwo) {
    this.rootView = rootView;
    this.vsTipsEight = vsTipsEight;
    this.vsTipsFive = vsTipsFive;
    this.vsTipsFiveNew = vsTipsFiveNew;
    this.vsTipsFour = vsTipsFour;
    this.vsTipsNine = vsTipsNine;
    this.vsTipsOne = vsTipsOne;
    this.vsTipsSeven = vsTipsSeven;
    this.vsTipsSix = vsTipsSix;
    this.vsTipsThree = vsTipsThree;
    this.vsTipsTwo = vsTipsTwo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MojiAdSplashTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout parameters. addView below does
    // the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.moji_ad_splash_tips_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdSplashTipsLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Lookups run in field order, not numeric order. If vsTipsEight and vsTipsTwo are both absent,
    // the message names vsTipsEight because its check comes first.
    missingId: {
      id = R.id.vsTipsEight;
      ViewStub vsTipsEight = rootView.findViewById(id);
      if (vsTipsEight == null) {
        break missingId;
      }

      id = R.id.vsTipsFive;
      ViewStub vsTipsFive = rootView.findViewById(id);
      if (vsTipsFive == null) {
        break missingId;
      }

      id = R.id.vsTipsFiveNew;
      ViewStub vsTipsFiveNew = rootView.findViewById(id);
      if (vsTipsFiveNew == null) {
        break missingId;
      }

      id = R.id.vsTipsFour;
      ViewStub vsTipsFour = rootView.findViewById(id);
      if (vsTipsFour == null) {
        break missingId;
      }

      id = R.id.vsTipsNine;
      ViewStub vsTipsNine = rootView.findViewById(id);
      if (vsTipsNine == null) {
        break missingId;
      }

      id = R.id.vsTipsOne;
      ViewStub vsTipsOne = rootView.findViewById(id);
      if (vsTipsOne == null) {
        break missingId;
      }

      id = R.id.vsTipsSeven;
      ViewStub vsTipsSeven = rootView.findViewById(id);
      if (vsTipsSeven == null) {
        break missingId;
      }

      id = R.id.vsTipsSix;
      ViewStub vsTipsSix = rootView.findViewById(id);
      if (vsTipsSix == null) {
        break missingId;
      }

      id = R.id.vsTipsThree;
      ViewStub vsTipsThree = rootView.findViewById(id);
      if (vsTipsThree == null) {
        break missingId;
      }

      id = R.id.vsTipsTwo;
      ViewStub vsTipsTwo = rootView.findViewById(id);
      if (vsTipsTwo == null) {
        break missingId;
      }

      return new MojiAdSplashTipsLayoutBinding((FrameLayout) rootView, vsTipsEight, vsTipsFive,
          vsTipsFiveNew, vsTipsFour, vsTipsNine, vsTipsOne, vsTipsSeven, vsTipsSix, vsTipsThree,
          vsTipsTwo);
    }
    // This is reached only through a break, so id holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
