/*
 * Adds a single-line text field to the dialog and keeps the positive button in step with the
 * text's length. setCustomDialogView binds the EditText, a length counter and an optional hint
 * line from the inflated layout, applies the prefill, hint and input type, and then attaches a
 * TextWatcher. On each edit the watcher measures the text, enables or disables the positive
 * button, updates the counter, and may forward the text to InputCallback. If it does not forward
 * on every edit, the callback instead gets the text once, when the positive button is clicked.
 * onShowDialog posts a request to focus the field and show the keyboard, and onDismissDialog hides
 * the keyboard again.
 */
package com.dradenix.dialog.control;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.dialog.type.ETypeDialog;
import com.dradenix.tool.RegexUtil;
import com.dradenix.tool.Utils;
import com.dradenix.widget.R;

import java.util.Locale;

public class MJDialogInputControl extends AbsDialogControl<MJDialogInputControl.Builder> {

    public MJDialogInputControl(Builder builder) {
        super(builder);
    }

    @Override
    public int layoutId() {
        return R.layout.mj_dialog_input;
    }

    @Override
    public void onDismissDialog(MJDialog dialog) {
        super.onDismissDialog(dialog);
        // super runs first; the keyboard is then hidden using the window token of whichever view
        // can still provide one.
        hideKeyboard(dialog, this, getBuilder());
    }

    /**
     * These three are assigned in setCustomDialogView; the counter and hint views are set to null
     * when unused so that later code skips them.
     */
    protected EditText input;
    protected TextView inputMinMax;
    protected TextView inputPoint;

    @Override
    public void setCustomDialogView(MJDialog dialog, View freeView) {
        // The text field is looked up by the framework id android.R.id.input, so the layout must
        // use that id; without it, setup stops at the next check.
        input = freeView.findViewById(android.R.id.input);
        inputMinMax = freeView.findViewById(R.id.minMax);

        if (input == null) {
            return;
        }
        if (getBuilder().inputPrefill != null) {
            input.setText(getBuilder().inputPrefill);
            // Puts the cursor after the prefilled text, so typing continues at its end.
            input.setSelection(getBuilder().inputPrefill.toString().length());
        }
        // Attached only after the prefill has been set, so filling in the initial text does not
        // call the watcher or the callback.
        addInputWatcher(dialog);
        input.setHint(getBuilder().inputHint);
        input.setSingleLine();
        if (getBuilder().inputType != -1) {
            input.setInputType(getBuilder().inputType);
            // The mask is applied when the password bit 0x80 is set, except for exactly
            // VISIBLE_PASSWORD (0x90). For example, TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
            // is 0x01 | 0x80 = 0x81, which has the bit, so the text is shown as dots.
            if (getBuilder().inputType != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD &&
                    (getBuilder().inputType & InputType.TYPE_TEXT_VARIATION_PASSWORD) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }

        // Set the initial visibility of the minimum/maximum length indicator
        inputMinMax = freeView.findViewById(R.id.minMax);
        // inputMaxLength defaults to 0 and 0 > -1, so this branch runs unless a negative maximum
        // was set. It checks the prefill's length at once, so an empty prefill with empty input
        // disallowed starts with the positive button disabled.
        if (getBuilder().inputMinLength > 0 || getBuilder().inputMaxLength > -1) {
            invalidateInputMinMaxIndicator(RegexUtil.getCharLength(input.getText().toString()), !getBuilder().inputAllowEmpty);
        } else {
            inputMinMax.setVisibility(View.GONE);
            inputMinMax = null;
        }

        inputPoint = freeView.findViewById(R.id.point);
        // The hint line is shown only when point() supplied text; otherwise it is hidden and set
        // to null.
        if (getBuilder().inputPoint != null) {
            inputPoint.setText(getBuilder().inputPoint);
        } else {
            inputPoint.setVisibility(View.GONE);
            inputPoint = null;
        }
    }

    /** @return The {@link com.dradenix.dialog.MJDialog}'s input {@link EditText}.*/
    public final EditText getInputEditText() {
        return input;
    }

    private void addInputWatcher(final MJDialog dialog) {
        if (input == null) {
            return;
        }

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is measured with RegexUtil.getCharLength rather than s.length(), and
                // the same measure is used for the initial check.
                final int length = RegexUtil.getCharLength(s);
                boolean emptyDisabled = false;
                if (!getBuilder().inputAllowEmpty) {
                    emptyDisabled = (length == 0);
                    // Only done when empty input is disallowed; the indicator call below can still
                    // change the button state when the counter is present.
                    getActionButton(ETypeAction.POSITIVE).setEnabled(!emptyDisabled);
                }
                invalidateInputMinMaxIndicator(length, emptyDisabled);

                // In this mode the callback runs on every edit, and onPositiveButtonClick skips
                // its own call so the text is not delivered a second time.
                if (getBuilder().alwaysCallInputCallback) {
                    getBuilder().inputCallback.onInput(dialog, s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** @param length        The length of the current input
     * @param emptyDisabled Whether empty input is disallowed.*/
    protected void invalidateInputMinMaxIndicator(int length, boolean emptyDisabled) {
        // Returns without touching the positive button when there is no counter, so the button
        // then depends only on the empty-input rule.
        if (inputMinMax != null) {
            boolean isDisabled = false;
            if (getBuilder().inputMaxLength > 0) {
                // For example, 5 characters with a maximum of 20 shows "5/20".
                inputMinMax.setText(String.format(Locale.getDefault(), "%d/%d", length, getBuilder().inputMaxLength));
                inputMinMax.setVisibility(View.VISIBLE);
            } else {
                inputMinMax.setVisibility(View.GONE);
            }

            // The input is invalid if it is empty while empty input is not allowed, longer than a
            // positive maximum, or shorter than the minimum. For example, with a maximum of 10 a
            // length of 12 is invalid, so the counter turns the error colour and the positive
            // button is disabled.
            isDisabled = (emptyDisabled && length == 0)
                    || (getBuilder().inputMaxLength > 0 && length > getBuilder().inputMaxLength)
                    || length < getBuilder().inputMinLength;
            // Both values are colour resource ids, which Utils.getColor turns into colours.
            final int colorTextView = isDisabled ? getBuilder().inputRangeErrorColor : getBuilder().contentColor;
            if (getBuilder().inputMaxLength > 0) {
                inputMinMax.setTextColor(Utils.getColor(colorTextView));
            }
            getActionButton(ETypeAction.POSITIVE).setEnabled(!isDisabled);
        }
    }

    @Override
    public void onPositiveButtonClick() {
        super.onPositiveButtonClick();
        // Passes the live Editable, not a copy, and only when the callback was not already being
        // called on every edit.
        if (getBuilder().inputCallback != null
                && input != null && !getBuilder().alwaysCallInputCallback) {
            getBuilder().inputCallback.onInput(getDialog(), input.getText());
        }
    }

    @Override
    public void onShowDialog() {
        // Runs each time the dialog is shown, and afterwards moves the cursor to the end of any
        // text already in the field.
        showKeyboard(this, getBuilder());
        // If the dialog is pre-filled with text, move the cursor to the end.
        if (input.getText().length() > 0) {
            input.setSelection(input.getText().length());
        }
    }

    private void showKeyboard(final MJDialogInputControl dialog, final Builder builder) {
        if (dialog.getInputEditText() == null) {
            return;
        }
        // Request the input EditText for focus and show it.
        dialog.getInputEditText().post(new Runnable() {
            @Override
            public void run() {
                dialog.getInputEditText().requestFocus();
                InputMethodManager imm =
                        (InputMethodManager) builder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(dialog.getInputEditText(), InputMethodManager.SHOW_FORCED);
                }
            }
        });
    }

    private void hideKeyboard(final MJDialog d, final MJDialogInputControl dialog, final Builder builder) {
        if (dialog.getInputEditText() == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) builder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Falls back to the controller's root view when nothing has focus. Without a window
            // token there is nothing to hide against, so the call is skipped.
            View focusedView = d.getCurrentFocus();
            if (focusedView == null) {
                focusedView = dialog.getView();
            }
            IBinder token = focusedView.getWindowToken();
            if (token != null) {
                imm.hideSoftInputFromWindow(token, 0);
            }
        }
    }

    /**
     * 输入框建造者
     */
    @SuppressWarnings("UnusedReturnValue")
    public static class Builder extends MJDialogDefaultControl.Builder {
        protected CharSequence inputPrefill;
        protected CharSequence inputHint;
        protected CharSequence inputPoint;
        protected InputCallback inputCallback;
        protected boolean inputAllowEmpty;
        /**
         * -1 keeps the input type from the layout; any other value replaces it and may turn on
         * password masking.
         */
        protected int inputType = -1;
        protected int inputMinLength;
        /**
         * 0 means no counter and no upper limit; only positive values enable both.
         */
        protected int inputMaxLength;
        public boolean alwaysCallInputCallback;
        /**
         * These hold resource ids, not packed colour values, and are resolved in
         * invalidateInputMinMaxIndicator.
         */
        protected int inputRangeErrorColor = R.color.input_error;
        protected int contentColor = R.color.mj_dialog_content_color;

        public Builder(Context context) {
            super(context, ETypeDialog.INPUT);
        }

        public Builder input(@NonNull CharSequence hint,
                             @Nullable CharSequence prefill,
                             boolean allowEmptyInput,
                             @NonNull InputCallback callback) {
            this.inputCallback = callback;
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputAllowEmpty = allowEmptyInput;
            return this;
        }

        public Builder input(@StringRes int hint, @StringRes int prefill,
                             boolean allowEmptyInput, @NonNull InputCallback callback) {
            // An id of 0 becomes null instead of being looked up, so no hint or no prefill can be
            // given.
            return input(hint == 0 ? null : context.getText(hint), prefill == 0 ? null : context.getText(prefill), allowEmptyInput, callback);
        }


        public Builder input(@NonNull CharSequence hint, @Nullable CharSequence prefill,
                             @NonNull InputCallback callback) {
            // This shorter overload allows empty input.
            return input(hint, prefill, true, callback);
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder point(@Nullable CharSequence point) {
            this.inputPoint = point;
            return this;
        }

        public Builder point(@StringRes int id) {
            // getString drops any styling in the resource, unlike getText in the other overloads.
            this.inputPoint = context.getString(id);
            return this;
        }

        public Builder inputMaxLength(final int length) {
            this.inputMaxLength = length;
            return this;
        }
    }

    public interface InputCallback {
        /**
         * @param dialog The dialog
         * @param input  The input from the dialog.
         */
        void onInput(@NonNull MJDialog dialog, @Nullable CharSequence input);
    }
}
