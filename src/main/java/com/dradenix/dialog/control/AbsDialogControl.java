/*
 * Base class for the dialog controls. buildDialog inflates the subclass's layout and applies the
 * builder's background and cancel settings. It binds the title, the content and up to two action
 * buttons, then installs the view in the MJDialog. After that it registers the show hook, lets the
 * subclass bind its own views, and sizes the window through the overridable getDialogWidth and
 * getDialogHeight. A button click calls the builder's any-callback first, then the callback for
 * that button, then an optional auto-dismiss. onDismissDialog, called by MJDialog.dismiss,
 * forwards to the builder's dismiss callback.
 */
package com.dradenix.dialog.control;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.Utils;
import com.dradenix.widget.R;

public abstract class AbsDialogControl<B extends MJDialogDefaultControl.Builder> implements View.OnClickListener {
    protected B mBuilder;
    private View view;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout titleFrame;
    private View centerLine;
    private View bottomLayout;
    private TextView positiveButton;
    private TextView negativeButton;

    private MJDialog dialog;

    public AbsDialogControl(B builder) {
        this.mBuilder = builder;
    }

    /**
     * The buttons are bound only when the layout holds both of them. Layouts without the buttons
     * skip all of this.
     */
    private void bindActionButtons(MJDialog dialog, View view) {
        // Set actions
        positiveButton = (TextView) view.findViewById(R.id.buttonDefaultPositive);
        centerLine = (View) view.findViewById(R.id.view_center_line);
        negativeButton = (TextView) view.findViewById(R.id.buttonDefaultNegative);
        bottomLayout = (View) view.findViewById(R.id.ll_dialog_bottom);
        if (positiveButton != null && negativeButton != null) {
            if (positiveButton != null) {
                positiveButton.setText(mBuilder.positiveText);
                // A colour of -1 means the layout's own text colour is kept.
                if (mBuilder.positiveColor != -1) {
                    positiveButton.setTextColor(mBuilder.positiveColor);
                }
                // The tag lets onClick tell which button was pressed.
                positiveButton.setTag(ETypeAction.POSITIVE);
                positiveButton.setOnClickListener(this);
                // A null text hides the button. An empty string still shows it.
                positiveButton.setVisibility(
                        mBuilder.positiveText != null ? View.VISIBLE : View.GONE);
            }
            if (negativeButton != null) {
                negativeButton.setText(mBuilder.negativeText);
                if (mBuilder.negativeColor != -1) {
                    negativeButton.setTextColor(mBuilder.negativeColor);
                }
                negativeButton.setTag(ETypeAction.NEGATIVE);
                negativeButton.setOnClickListener(this);
                negativeButton.setVisibility(
                        mBuilder.negativeText != null ? View.VISIBLE : View.GONE);
            }
            // The divider needs both buttons visible, while the bottom bar needs at least one.
            boolean showCenterLine = negativeButton.getVisibility() == View.VISIBLE && positiveButton.getVisibility() == View.VISIBLE;
            boolean showBottom = positiveButton.getVisibility() == View.VISIBLE || negativeButton.getVisibility() == View.VISIBLE;
            centerLine.setVisibility(showCenterLine ? View.VISIBLE : View.GONE);
            bottomLayout.setVisibility(showBottom ? View.VISIBLE : View.GONE);

            // For example, with positive text set and negative text null, only the positive button
            // shows. The divider is hidden and the button gets the single-button background.
            if (showBottom && !showCenterLine) {
                if (positiveButton.getVisibility()==View.VISIBLE){
                    positiveButton.setBackgroundResource(R.drawable.action_single_button_selector);
                }
                if ( negativeButton.getVisibility()==View.VISIBLE){
                    negativeButton.setBackgroundResource(R.drawable.action_single_button_selector);
                }
            }
        }
    }

    private void bindTitleAndContent(View view) {
        // TextViews
        titleView = (TextView) view.findViewById(R.id.title);
        titleFrame = (LinearLayout) view.findViewById(R.id.title_frame);
        contentView = (TextView) view.findViewById(R.id.content);
        if (titleView != null) {
            // A null title hides the whole title frame, not just the text.
            if (getBuilder().title == null) {
                if (titleFrame != null) {
                    titleFrame.setVisibility(View.GONE);
                }
            } else {
                titleView.setText(getBuilder().title);
                if (titleFrame != null) {
                    titleFrame.setVisibility(View.VISIBLE);
                }
            }
        }
        if (contentView != null) {
            // LinkMovementMethod makes links in the content text respond to taps.
            contentView.setMovementMethod(new LinkMovementMethod());
            if (getBuilder().content != null) {
                contentView.setText(getBuilder().content);
                contentView.setVisibility(View.VISIBLE);
                if (getBuilder().contentClickable) {
                    contentView.setTextIsSelectable(true);
                }
                // A gravity of 0 keeps the gravity set in the layout.
                if (getBuilder().contentGravity != 0) {
                    contentView.setGravity(getBuilder().contentGravity);
                }
            } else {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    public void buildDialog(MJDialog dialog) {
        this.dialog = dialog;
        // The layout is inflated without a parent, so its root's layout attributes are not
        // applied. Builder layoutParams, when given, are used when the view is installed.
        this.view = LayoutInflater.from(mBuilder.context).inflate(layoutId(), null);
        if(mBuilder.needBg){
            this.view.setBackgroundResource(R.drawable.bk_dialog);
        }else{
            DeviceTool.setBackgroundDrawable(this.view, null);
        }
        dialog.setCancelable(mBuilder.cancelable);
        dialog.setCanceledOnTouchOutside(mBuilder.canceledOnTouchOutside);
        bindTitleAndContent(this.view);
        bindActionButtons(dialog, this.view);
        if (getBuilder().layoutParams != null) {
            dialog.setViewInternal(getView(), getBuilder().layoutParams);
        } else {
            dialog.setViewInternal(getView());
        }
        // This must be registered for the onShowDialog hook to be called when the dialog appears.
        dialog.setOnShowListenerInternal();
        // Subclasses bind their views only after the common parts are bound and the view is
        // installed in the dialog.
        setCustomDialogView(dialog, this.view);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The size is read through the dialog's control, so subclass overrides such as the
            // custom dialog's width take effect.
            params.width = dialog.getDialogControl().getDialogWidth();
            params.height = dialog.getDialogControl().getDialogHeight();
            window.setAttributes(params);
        }
    }

    /**
     * Any value other than NEGATIVE returns the positive button.
     */
    protected final TextView getActionButton(@NonNull ETypeAction which) {
        switch (which) {
            case NEGATIVE:
                return negativeButton;
            case POSITIVE:
            default:
                return positiveButton;
        }
    }

    public B getBuilder() {
        return mBuilder;
    }

    public MJDialog getDialog() {
        return dialog;
    }

    /**
     * The default height wraps the content. Subclasses can override it.
     */
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getDialogWidth() {
        return (int) DeviceTool.getDeminVal(R.dimen.x269);
    }

    public View getView() {
        return view;
    }

    @LayoutRes
    public abstract int layoutId();

    @Override
    public void onClick(View view) {
        if (!Utils.canClick()) {
            return;
        }
        // Only the two action buttons register this listener, so the tag is always an ETypeAction.
        ETypeAction which = (ETypeAction) view.getTag();
        if (mBuilder.onAnyCallback != null) {
            mBuilder.onAnyCallback.onClick(dialog, which);
        }
        switch (which) {
            case POSITIVE:
                if (mBuilder.onPositiveCallback != null) {
                    mBuilder.onPositiveCallback.onClick(dialog, which);
                }
                // Only the positive path has a subclass hook. It runs after the user callback and
                // before any auto-dismiss.
                onPositiveButtonClick();
                if (mBuilder.autoDismiss) {
                    dialog.dismiss();
                }
                break;
            case NEGATIVE:
                if (mBuilder.onNegativeCallback != null) {
                    mBuilder.onNegativeCallback.onClick(dialog, which);
                }
                // With autoDismiss off, the callbacks must close the dialog themselves.
                if (mBuilder.autoDismiss) {
                    dialog.dismiss();
                }
                break;
        }
    }

    public void onDismissDialog(MJDialog dialog) {
        if (mBuilder.dismissCallback != null) {
            mBuilder.dismissCallback.onDismiss(dialog);
        }
    }

    /**
     * Empty by default. Subclasses override it to act on a positive click.
     */
    public void onPositiveButtonClick() {

    }

    /**
     * Empty by default. It is called through MJDialog.onShow each time the dialog is shown.
     */
    public void onShowDialog() {

    }

    protected abstract void setCustomDialogView(MJDialog dialog, View view);

    /**
     * Empty by default, so controls that show no loading text ignore this call.
     */
    public void setLoadingMessage(String message) {

    }
}
