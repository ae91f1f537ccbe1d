/*
 * Keeps a checked state that a click flips, but only when the change listener accepts the new
 * value. setChecked persists the state as a boolean, and on a real change it tells dependents
 * whether to disable and redraws the row. The initial state comes from storage or from the
 * declared default. The instance state saves the flag only when the preference is not persistent.
 * syncSummaryView picks the summary text for the current state.
 */
package com.dradenix.settingpreference.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the two-state rows (switch): keeps the checked state, persists it as a boolean under the
 * key, shows summaryOn/summaryOff and disables dependents by state. Works like the platform
 * TwoStatePreference, whose summary sync is not open to subclasses.
 */
public abstract class MJTwoStatePreference extends MJPreference {

    private CharSequence summaryOn;
    private CharSequence summaryOff;
    private boolean checked;
    /**
     * Set by the first setChecked call, so that call persists its value even when it equals the
     * field's starting false.
     */
    private boolean checkedSet;
    private boolean disableDependentsState;

    public MJTwoStatePreference(Context context) {
        this(context, null);
    }

    public MJTwoStatePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MJTwoStatePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onClick() {
        super.onClick();
        // The flipped value goes to the listener first; if the listener returns false, the state
        // stays as it was.
        boolean newValue = !isChecked();
        if (callChangeListener(newValue)) {
            setChecked(newValue);
        }
    }

    /**
     * Stores the state and persists it; dependents and the row are updated when it changes.
     */
    public void setChecked(boolean checked) {
        final boolean changed = this.checked != checked;
        // Example: a new row gets setChecked(false); changed is false and checkedSet is false, so
        // false is persisted but no dependents or redraw are notified.
        if (changed || !checkedSet) {
            this.checked = checked;
            checkedSet = true;
            persistBoolean(checked);
            if (changed) {
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean shouldDisableDependents() {
        // With disableDependentsState false, dependents are disabled while unchecked; with true,
        // while checked; the base class may also force disabling.
        boolean shouldDisable = disableDependentsState ? checked : !checked;
        return shouldDisable || super.shouldDisableDependents();
    }

    public void setSummaryOn(CharSequence summary) {
        summaryOn = summary;
        // Redraws only when the changed text is the one on screen.
        if (isChecked()) {
            notifyChanged();
        }
    }

    public CharSequence getSummaryOn() {
        return summaryOn;
    }

    public void setSummaryOff(CharSequence summary) {
        summaryOff = summary;
        if (!isChecked()) {
            notifyChanged();
        }
    }

    public CharSequence getSummaryOff() {
        return summaryOff;
    }

    public boolean getDisableDependentsState() {
        return disableDependentsState;
    }

    public void setDisableDependentsState(boolean disableDependentsState) {
        this.disableDependentsState = disableDependentsState;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A missing default attribute reads as unchecked.
        return a.getBoolean(index, false);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the current field is the fallback if nothing is stored; otherwise a
        // default that is not a Boolean counts as false.
        setChecked(restoreValue ? getPersistedBoolean(checked) : (defaultValue instanceof Boolean && (Boolean) defaultValue));
    }

    /**
     * Shows summaryOn or summaryOff for the current state, else the plain summary; hides the
     * summary view when there is nothing to show.
     */
    protected void syncSummaryView(View view) {
        TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryView == null) {
            return;
        }
        boolean useDefaultSummary = true;
        // Priority is summaryOn or summaryOff for the state, then the plain summary; with none of
        // them non-empty the view is hidden.
        if (checked && !TextUtils.isEmpty(summaryOn)) {
            summaryView.setText(summaryOn);
            useDefaultSummary = false;
        } else if (!checked && !TextUtils.isEmpty(summaryOff)) {
            summaryView.setText(summaryOff);
            useDefaultSummary = false;
        }
        if (useDefaultSummary) {
            final CharSequence summary = getSummary();
            if (!TextUtils.isEmpty(summary)) {
                summaryView.setText(summary);
                useDefaultSummary = false;
            }
        }
        int newVisibility = useDefaultSummary ? View.GONE : View.VISIBLE;
        // Sets visibility only when it differs from the current value.
        if (newVisibility != summaryView.getVisibility()) {
            summaryView.setVisibility(newVisibility);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent row gets its state back from storage through onSetInitialValue, so only the
        // parent state is kept.
        if (isPersistent()) {
            return superState;
        }
        final SavedState myState = new SavedState(superState);
        myState.checked = isChecked();
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The exact class is matched, so any other state object, null included, goes to the base
        // class untouched.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Runs after the parent state is back, and it persists and notifies like a user change.
        setChecked(myState.checked);
    }

    static class SavedState extends BaseSavedState {
        boolean checked;

        SavedState(Parcel source) {
            super(source);
            // Reads the int in the same place writeToParcel wrote it, right after the parent's
            // data; 1 means checked.
            checked = source.readInt() == 1;
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(checked ? 1 : 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
