/*
 * A dialog that adds a "remember my choice" checkbox and its notice text to the standard title,
 * content and buttons. The builder holds the notice and an optional listener. When the notice is
 * set, its text is shown next to the checkbox; when it is empty, both are hidden. Each change of
 * the checkbox is stored in selected and forwarded to the listener, so callers can read isSelected
 * from a button callback.
 */
package com.dradenix.dialog.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeDialog;
import com.dradenix.widget.R;

/**
 * The raw superclass makes getBuilder return the base builder type, which is why the code below
 * casts to Builder.
 */
public class MJDialogChoiceControl extends AbsDialogControl {

    private CheckBox checkBox;
    private TextView choiceView;
    private boolean selected;

    public MJDialogChoiceControl(Builder builder) {
        super(builder);
    }

    @Override
    public int layoutId() {
        return R.layout.mj_dialog_choice_select;
    }

    @Override
    public void setCustomDialogView(MJDialog dialog, View view) {
        checkBox = (CheckBox) view.findViewById(R.id.remember_checkbox);
        choiceView = (TextView) view.findViewById(R.id.remember_choice);
        CharSequence choiceNotice = ((Builder) getBuilder()).choiceNotice;
        // A null or empty notice hides both the checkbox and its text.
        if (!TextUtils.isEmpty(choiceNotice)) {
            choiceView.setText(choiceNotice);
        } else {
            checkBox.setVisibility(View.GONE);
            choiceView.setVisibility(View.GONE);
        }
        // The listener is attached even when the checkbox is hidden.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MJDialogChoiceControl.this.selected = isChecked;
                OnCheckedChangedListener listener = ((Builder) MJDialogChoiceControl.this.getBuilder()).listener;
                if (listener != null) {
                    listener.onCheckedChanged(isChecked);
                }
            }
        });
    }

    /**
     * Returns the last value the change listener saw. It starts false whatever the checkbox's
     * first checked state is.
     */
    public boolean isSelected() {

        return selected;
    }


    public static class Builder extends MJDialogDefaultControl.Builder {

        protected OnCheckedChangedListener listener;
        protected CharSequence choiceNotice;

        public Builder(@NonNull Context context) {
            super(context, ETypeDialog.CHOICE);
        }


        public Builder choiceNotice(@StringRes int choiceNoticeRes) {
            // The string resource is resolved through the builder's context and then handed to the
            // CharSequence overload.
            return choiceNotice(context.getText(choiceNoticeRes));
        }

        public Builder onCheckedChanged(@NonNull OnCheckedChangedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder choiceNotice(@NonNull CharSequence choiceNotice) {
            this.choiceNotice = choiceNotice;
            return this;
        }
    }

    /**
     * Receives each change of the checkbox state.
     */
    public interface OnCheckedChangedListener {
        void onCheckedChanged(boolean isChecked);
    }
}
