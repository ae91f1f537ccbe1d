/*
 * A Dialog whose content and behaviour come from a control object chosen by the builder's type.
 * The constructor picks the control, sets a window animation for that type, and has the control
 * build the view. The control calls back into setViewInternal and setOnShowListenerInternal. show
 * and dismiss check the builder's context: they skip work when it is null or a finishing Activity,
 * and dismiss also does nothing once the Activity is destroyed. dismiss tells the control, so that
 * the builder's dismiss callback runs, before the window closes. onShow is forwarded to the
 * control.
 */
package com.dradenix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.dialog.control.AbsDialogControl;
import com.dradenix.dialog.control.MJDialogChoiceControl;
import com.dradenix.dialog.control.MJDialogCustomControl;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.control.MJDialogInputControl;
import com.dradenix.dialog.control.MJDialogListControl;
import com.dradenix.dialog.control.MJDialogLoadingControl;
import com.dradenix.dialog.control.MJDialogPickTimeControl;
import com.dradenix.dialog.control.MJDialogRadioTwoControl;
import com.dradenix.widget.R;

/**
 * B ties this dialog to the builder family, and builder.mType selects which control class wraps
 * it.
 */
public class MJDialog<B extends MJDialogDefaultControl.Builder> extends Dialog implements DialogInterface.OnShowListener {

    private AbsDialogControl control;

    public MJDialog(B builder) {
        // Without an explicit theme, the dialog uses the MJ_Dialog_Light style.
        super(builder.context, R.style.MJ_Dialog_Light);
        initControl(builder);
    }

    public MJDialog(B builder, int themeResId) {
        super(builder.context, themeResId);
        initControl(builder);
    }

    private void initControl(B builder) {
        // Each typed branch casts the builder to that control's own Builder subclass. CUSTOM and
        // CHOICE keep the theme's default window animation.
        switch (builder.mType) {
            case DEFAULT:
                control = new MJDialogDefaultControl(builder);
                this.getWindow().setWindowAnimations(R.style.MJ_Dialog_Slide);
                break;
            case INPUT:
                control = new MJDialogInputControl((MJDialogInputControl.Builder) builder);
                this.getWindow().setWindowAnimations(R.style.MJ_Dialog_Slide);
                break;
            case LOADING:
                control = new MJDialogLoadingControl((MJDialogLoadingControl.Builder) builder);
                this.getWindow().setWindowAnimations(R.style.MJ_Dialog_Scale);
                break;
            case PICK_TIME:
                control = new MJDialogPickTimeControl((MJDialogPickTimeControl.Builder) builder);
                this.getWindow().setWindowAnimations(R.style.MJ_Dialog_Slide_Bottom);
                // Picking a time slides the dialog up from the bottom and anchors it there.
                this.getWindow().setGravity(Gravity.BOTTOM);
                break;
            case LIST:
                control = new MJDialogListControl((MJDialogListControl.Builder) builder);
                this.getWindow().setWindowAnimations(R.style.MJ_Dialog_Slide);
                break;
            case RADIO_TWO:
                control = new MJDialogRadioTwoControl((MJDialogRadioTwoControl.Builder) builder);
                this.getWindow().setWindowAnimations(R.style.MJ_Dialog_Slide);
                break;
            case CUSTOM:
                control = new MJDialogCustomControl((MJDialogCustomControl.Builder) builder);
                break;
            case CHOICE:
                control = new MJDialogChoiceControl((MJDialogChoiceControl.Builder) builder);
                break;
        }
        // The control field must be set before this call, because buildDialog reads the window
        // size back through getDialogControl().
        control.buildDialog(this);
    }

    private void notifyDismiss() {
        if (control != null) {
            control.onDismissDialog(this);
        }
    }

    @Override
    public void dismiss() {
        // When the context is a finishing Activity, neither the callback nor the window dismissal
        // happens.
        Context context = control.getBuilder().context;
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                // A destroyed but not finishing Activity also returns early, without calling the
                // dismiss callback.
                if (activity.isDestroyed()) {
                    return;
                }
                // The dismiss callback runs even when the dialog is not showing. Only the window
                // dismissal checks isShowing.
                notifyDismiss();
                if (this.isShowing()) {
                    super.dismiss();
                }
            }
        } else {
            notifyDismiss();
            if (this.isShowing()) {
                super.dismiss();
            }
        }
    }

    public AbsDialogControl getDialogControl() {
        return control;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (control != null) {
            control.onShowDialog();
        }
    }

    /**
     * Only call in {@link AbsDialogControl}
     */
    public final void setOnShowListenerInternal() {
        // This makes the dialog its own show listener so the control's onShowDialog runs. Any
        // later setOnShowListener call would replace it.
        super.setOnShowListener(this);
    }

    /**
     * Only call in {@link AbsDialogControl}
     *
     * @param view view
     */
    public final void setViewInternal(View view) {
        super.setContentView(view);
    }

    @Override
    public void show() {
        // Showing is skipped without an error when there is no context or the Activity is
        // finishing.
        Context context = control.getBuilder().context;
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }

    /**
     * Only call in {@link AbsDialogControl}
     *
     * @param view view
     * @param params params
     */
    public final void setViewInternal(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }
}
