/*
 * Shows the builder's items in a ListView with one of two row layouts and forwards row clicks to
 * the builder's listener. setCustomDialogView wires the list; onItemClick is reached only through
 * the click listener it registers.
 */
package com.dradenix.dialog.control;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeDialog;
import com.dradenix.widget.R;

/**
 * Dialog with a list of items. Clicking an item calls the builder's listener with its position
 * and, if autoDismiss is set, closes the dialog. Items show a radio button, which
 * marks the clicked item, unless withoutRadioButton was called.
 */
public class MJDialogListControl extends AbsDialogControl<MJDialogListControl.Builder> implements AdapterView.OnItemClickListener {
    /**
     * Set in setCustomDialogView; stays null if the layout has no view with that id.
     */
    private ListView listView;

    public MJDialogListControl(Builder builder) {
        super(builder);
    }

    @Override
    public int layoutId() {
        return R.layout.mj_dialog_list;
    }

    @Override
    protected void setCustomDialogView(MJDialog dialog, View view) {
        listView = (ListView) view.findViewById(R.id.list);
        // Without a list view or items, no adapter or click listener is set, so the dialog shows
        // no rows.
        if (listView == null || mBuilder.items == null) {
            return;
        }
        // Both row layouts put the item text in android.R.id.text1.
        int itemLayout = mBuilder.showRadioButton ? R.layout.mj_dialog_list_item_single_choice
                : R.layout.mj_dialog_list_item;
        listView.setAdapter(new ArrayAdapter<>(mBuilder.context, itemLayout, android.R.id.text1, mBuilder.items));
        if (mBuilder.showRadioButton) {
            // Single-choice mode lets the list check the clicked row, which the radio layout
            // shows.
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes into items; a null listener only skips the callback.
        if (mBuilder.itemClickListener != null) {
            mBuilder.itemClickListener.onClick(getDialog(), position);
        }
        if (mBuilder.autoDismiss) {
            // Dismissal comes after the listener returns, so the listener still gets the open
            // dialog.
            getDialog().dismiss();
        }
    }

    public static class Builder extends MJDialogDefaultControl.Builder {
        protected CharSequence[] items;
        protected DialogInterface.OnClickListener itemClickListener;
        protected boolean showRadioButton = true;

        public Builder(@NonNull Context context) {
            super(context, ETypeDialog.LIST);
        }

        /**
         * Both values are stored as given; null items leave the list without an adapter.
         */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemClickListener = listener;
            return this;
        }

        /**
         * Plain rows, without the radio button that marks the checked item.
         */
        public Builder withoutRadioButton() {
            this.showRadioButton = false;
            return this;
        }
    }
}
