/*
 * Shows a dialog with exactly two radio buttons and reports which one the user picks. The Builder
 * collects the two labels, two text colours, two top icons and one callback per button.
 * setCustomDialogView binds the views from the mj_dialog_radio_two layout and checks that each
 * array has two entries. It then tags each button with an ETypeRadio value and registers this
 * class as the group's listener. onCheckedChanged reads that tag back to choose which callback to
 * run, and may then dismiss the dialog.
 */
package com.dradenix.dialog.control;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeDialog;
import com.dradenix.dialog.type.ETypeRadio;
import com.dradenix.tool.Utils;
import com.dradenix.widget.R;

public class MJDialogRadioTwoControl extends AbsDialogControl<MJDialogRadioTwoControl.Builder> implements RadioGroup.OnCheckedChangeListener {
    protected RadioGroup radioGroup;
    protected RadioButton radioButtonOne;
    protected RadioButton radioButtonTwo;

    public MJDialogRadioTwoControl(Builder builder) {
        super(builder);
    }

    @Override
    public int layoutId() {
        return R.layout.mj_dialog_radio_two;
    }

    /**
     * Runs on each check change: the checked button's tag picks the branch, so this depends on the
     * tags set in setCustomDialogView.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        final RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
        final ETypeRadio tag = (ETypeRadio) radioButton.getTag();
        switch (tag) {
            case RADIO_ONE:
                if (mBuilder.onRadioOneCallback != null) {
                    // The callback runs before any dismiss, so it still sees the dialog while it
                    // is showing.
                    mBuilder.onRadioOneCallback.onClick(getDialog(), tag);
                }
                if (mBuilder.autoDismiss) {
                    getDialog().dismiss();
                }
                break;
            case RADIO_TWO:
                if (mBuilder.onRadioTwoCallback != null) {
                    mBuilder.onRadioTwoCallback.onClick(getDialog(), tag);
                }

                if (mBuilder.autoDismiss) {
                    getDialog().dismiss();
                }
                break;
        }
    }

    @Override
    protected void setCustomDialogView(MJDialog dialog, View view) {
        // If the group is missing from the inflated view, the method returns early. In that case
        // no text, tags or listener are applied.
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_select);
        radioButtonOne = (RadioButton) view.findViewById(R.id.rb_select_one);
        radioButtonTwo = (RadioButton) view.findViewById(R.id.rb_select_two);

        if (radioGroup == null) {
            return;
        }
        // A null array only gets here if a caller passed null to a setter, because each field
        // starts as an empty array.
        if (mBuilder.radioTextResources == null || mBuilder.radioBackgroundResources == null) {
            throw new IllegalStateException("radioTextResources and radioBackgroundResources can not null, please use radioTextResources() and radioBackgroundResources() method");
        } else {
            // Each array must have exactly two entries, one per button, with index 0 for button
            // one. With the default empty arrays, or three labels, this branch fails and the
            // method throws.
            if (mBuilder.radioTextResources.length == 2 && mBuilder.radioBackgroundResources.length == 2
                    && mBuilder.radioTextColor.length == 2) {
                radioButtonOne.setText(mBuilder.radioTextResources[0]);
                radioButtonTwo.setText(mBuilder.radioTextResources[1]);
                radioButtonOne.setTextColor(Utils.getColor(mBuilder.radioTextColor[0]));
                radioButtonTwo.setTextColor(Utils.getColor(mBuilder.radioTextColor[1]));
                // The tags must be set before the listener is registered, because onCheckedChanged
                // casts and switches on them.
                radioButtonOne.setTag(ETypeRadio.RADIO_ONE);
                radioButtonTwo.setTag(ETypeRadio.RADIO_TWO);
                setTopDrawable(radioButtonOne, mBuilder.radioBackgroundResources[0]);
                setTopDrawable(radioButtonTwo, mBuilder.radioBackgroundResources[1]);
            } else {
                throw new IllegalStateException("so far,only support two radio button!");
            }
        }
        Utils.buttonEffect(radioButtonOne);
        Utils.buttonEffect(radioButtonTwo);
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 设置上部图片
     *
     * @param drawResId
     */
    private void setTopDrawable(RadioButton radioButton, int drawResId) {
        final Context context = radioButton.getContext();
        final Resources resources = context.getResources();
        Drawable drawable = context.getResources().getDrawable(drawResId);
        drawable.setBounds(0, 0, (int) resources.getDimension(R.dimen.mj_dialog_radio_size),
                (int) resources.getDimension(R.dimen.mj_dialog_radio_size));
        radioButton.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Receives the dialog and the ETypeRadio tag of the button that was checked.
     */
    public interface SingleRadioButtonCallback {
        void onClick(MJDialog dialog, ETypeRadio eTypeRadio);
    }

    /**
     * 双选按钮
     */
    public static class Builder extends MJDialogDefaultControl.Builder {
        protected SingleRadioButtonCallback onRadioOneCallback;
        protected SingleRadioButtonCallback onRadioTwoCallback;
        protected int[] radioBackgroundResources = new int[0];
        protected int[] radioTextColor = new int[0];
        protected CharSequence[] radioTextResources = new CharSequence[0];

        public Builder(Context context) {
            // Fixes the dialog type to RADIO_TWO for every dialog built this way.
            super(context, ETypeDialog.RADIO_TWO);
        }

        /**
         * 按钮一
         */
        public Builder onRadioOne(SingleRadioButtonCallback onRadioOneCallback) {
            this.onRadioOneCallback = onRadioOneCallback;
            return this;
        }

        /**
         * 按钮二
         */
        public Builder onRadioTwo(SingleRadioButtonCallback onRadioTwoCallback) {
            this.onRadioTwoCallback = onRadioTwoCallback;
            return this;
        }

        /**
         * 图标
         */
        public Builder radioBackgroundResources(int[] radioBackgroundResources) {
            this.radioBackgroundResources = radioBackgroundResources;
            return this;
        }

        public Builder radioTextColor(int[] radioTextColor) {
            this.radioTextColor = radioTextColor;
            return this;
        }

        /**
         * 文本资源ID
         *
         * @param radioTextResources ids
         */
        public Builder radioTextResources(int[] radioTextResources) {
            int mRadioTextResourceSize = radioTextResources.length;
            this.radioTextResources = new CharSequence[mRadioTextResourceSize];
            for (int i = 0; i < mRadioTextResourceSize; i++) {
                this.radioTextResources[i] = context.getText(radioTextResources[i]);
            }
            return this;
        }
    }
}
