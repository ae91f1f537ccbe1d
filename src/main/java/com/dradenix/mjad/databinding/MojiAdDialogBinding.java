/*
 * Holds typed references to the views of a dialog layout: a title, a content text, two buttons and
 * three divider views. inflate creates the layout and passes its root to bind. bind insists on all
 * seven children and names the first one missing in a NullPointerException. The root must be a
 * LinearLayout.
 */
package com.dradenix.mjad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradenix.mjad.R;

public final class MojiAdDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final Button buttonDefaultNegative;

  @NonNull
  public final Button buttonDefaultPositive;

  @NonNull
  public final TextView content;

  /**
   * The three dividers are typed as plain View, so any view class with the matching ID is
   * accepted.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final View dividerLineTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final View viewCenterLine;

  private MojiAdDialogBinding(@NonNull LinearLayout rootLayout,
      @NonNull Button buttonDefaultNegative, @NonNull Button buttonDefaultPositive,
      @NonNull TextView content, @NonNull View dividerLine, @NonNull View dividerLineTitle,
      @NonNull TextView title, @NonNull View viewCenterLine) {
    this.rootLayout = rootLayout;
    this.buttonDefaultNegative = buttonDefaultNegative;
    this.buttonDefaultPositive = buttonDefaultPositive;
    this.content = content;
    this.dividerLine = dividerLine;
    this.dividerLineTitle = dividerLineTitle;
    this.title = title;
    this.viewCenterLine = viewCenterLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MojiAdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MojiAdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand makes bind always receive the
    // dialog's own root. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.moji_ad_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MojiAdDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so on a break it names the first missing view.
    missingId: {
      id = R.id.buttonDefaultNegative;
      Button buttonDefaultNegative = (Button) rootView.findViewById(id);
      if (buttonDefaultNegative == null) {
        break missingId;
      }

      id = R.id.buttonDefaultPositive;
      Button buttonDefaultPositive = (Button) rootView.findViewById(id);
      if (buttonDefaultPositive == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = (TextView) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider_line;
      // No cast is needed here, so this lookup can only fail by returning null, not with a
      // ClassCastException.
      View dividerLine = rootView.findViewById(id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.divider_line_title;
      View dividerLineTitle = rootView.findViewById(id);
      if (dividerLineTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_center_line;
      View viewCenterLine = rootView.findViewById(id);
      if (viewCenterLine == null) {
        break missingId;
      }

      // A root of another class causes a ClassCastException here, after all lookups have passed.
      return new MojiAdDialogBinding((LinearLayout) rootView, buttonDefaultNegative,
          buttonDefaultPositive, content, dividerLine, dividerLineTitle, title, viewCenterLine);
    }
    // Example: if only divider_line_title is missing, the fifth lookup breaks out and the message
    // names divider_line_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
