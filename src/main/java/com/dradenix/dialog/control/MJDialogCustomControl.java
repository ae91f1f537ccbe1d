/*
 * A dialog that places a caller-supplied view inside a FrameLayout of its own layout, below the
 * standard title and above the buttons. The builder carries that view and the dialog width.
 * getDialogWidth returns the builder's width, and AbsDialogControl.buildDialog uses it to size the
 * window.
 */
package com.dradenix.dialog.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeDialog;
import com.dradenix.tool.DeviceTool;
import com.dradenix.widget.R;

public class MJDialogCustomControl extends AbsDialogControl<MJDialogCustomControl.Builder> {

    public MJDialogCustomControl(Builder builder) {
        super(builder);
    }

    @Override
    public int layoutId() {
        return R.layout.mj_dialog_custom;
    }

    @Override
    protected void setCustomDialogView(MJDialog dialog, View view) {
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frame_custom_view);
        if (frameLayout != null) {
            View dialogView = mBuilder.customView;
            // A view can have only one parent, so it is detached from any earlier parent before
            // addView. Otherwise addView would throw IllegalStateException.
            if (dialogView.getParent() != null) {
                ((ViewGroup) dialogView.getParent()).removeView(dialogView);
            }
            // The custom view fills the frame's width, and its height wraps its content.
            frameLayout.addView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public int getDialogWidth() {
        return mBuilder.dialogWidth;
    }

    public static class Builder extends MJDialogDefaultControl.Builder {
        public View customView;
        public int dialogWidth = (int) DeviceTool.getDeminVal(R.dimen.x269);

        public Builder(@NonNull Context context) {
            super(context, ETypeDialog.CUSTOM);
        }

        public Builder customView(@NonNull View customView) {
            // Content must not be set before customView is called; the reverse order is not
            // checked here.
            if (content != null) {
                throw new IllegalStateException("You cannot use customView() when you have content set.");
            }
            // The view is detached here as well, when the builder receives it.
            if (customView.getParent() != null && customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            this.customView = customView;
            return this;
        }

        public Builder dialogWidth(int dialogWidth) {
            this.dialogWidth = dialogWidth;
            return this;
        }
    }
}
