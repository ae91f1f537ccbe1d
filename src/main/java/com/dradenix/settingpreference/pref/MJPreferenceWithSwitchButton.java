/*
 * Two-state preference row with a toggle button. It first reads summaryOn, summaryOff and
 * disableDependentsState from the platform attributes, then its own flags for the last-item margin
 * and the extra save step. Each bind refreshes the title, the toggle state and listener, the
 * bottom-line margins and the summary, then lets the parent class sync the summary. When the extra
 * save step is enabled, persistBoolean also writes the value to SettingNotificationPrefer under
 * the key's enum constant.
 */
package com.dradenix.settingpreference.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradenix.tool.preferences.SettingNotificationPrefer;
import com.dradenix.widget.R;

import java.util.Locale;

public class MJPreferenceWithSwitchButton extends MJTwoStatePreference {

    /**
     * Zeroes the bottom line's margins when true; nothing restores them when false.
     */
    private boolean lastItemInGroup;
    /**
     * When true, persistBoolean also records the value through SettingNotificationPrefer.
     */
    private boolean needSaveProcess;

    public MJPreferenceWithSwitchButton(Context context) {
        this(context, null);
    }

    public MJPreferenceWithSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs, defStyle);
    }

    public MJPreferenceWithSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // The index passed to each getter matches the order in this array: 0 is summaryOn, 1 is
        // summaryOff and 2 is disableDependentsState. getString returns null for a missing
        // attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.summaryOn, android.R.attr.summaryOff,
                android.R.attr.disableDependentsState,
        }, defStyle, 0);
        setSummaryOn(a.getString(0));
        setSummaryOff(a.getString(1));
        setDisableDependentsState(a.getBoolean(2, false));
        a.recycle();

        // The same variable is reused for a second array, which is safe because the first was
        // recycled above.
        a = getContext().obtainStyledAttributes(attrs, R.styleable.MJPreferenceWithSwitchButton);
        final int count = a.getIndexCount();
        for (int i = count - 1; i >= 0; i--) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.MJPreferenceWithSwitchButton_isLastItemInThisGroupWithSwitchButton) {
                lastItemInGroup = a.getBoolean(attr, false);
            }
            if (attr == R.styleable.MJPreferenceWithSwitchButton_isNeedSaveProcess) {
                needSaveProcess = a.getBoolean(attr, false);
            }
        }
        a.recycle();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        TextView tvTitle = (TextView) view.findViewById(android.R.id.title);
        if (tvTitle != null) {
            final CharSequence text = getTitle();
            if (!TextUtils.isEmpty(text)) {
                tvTitle.setText(text);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setTextColor(getResources().getColor(R.color.setting_titiebar_color));
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        }

        // The layout must hold a ToggleButton with android.R.id.checkbox, because it is used
        // without a null check.
        final ToggleButton sbSwitch = (ToggleButton) view.findViewById(android.R.id.checkbox);
        sbSwitch.setFocusable(true);
        // The old listener is removed before setChecked so that restoring this row's state on a
        // reused view does not fire the previous row's listener.
        sbSwitch.setOnCheckedChangeListener(null);
        sbSwitch.setChecked(isChecked());
        sbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton sbSwitch,
                                         boolean isChecked) {
                // The state is stored before listeners are told. callChangeListener's result is
                // ignored, so a listener returning false does not undo the change.
                setChecked(isChecked);
                callChangeListener(isChecked);

            }
        });

        // set margin
        final View viewBottomLine = view.findViewById(R.id.view_bottom_line);
        // view_bottom_line must exist and sit in a LinearLayout for this cast.
        if (lastItemInGroup) {
            final LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) viewBottomLine.getLayoutParams();
            par.setMargins(0, 0, 0, 0);
            viewBottomLine.setLayoutParams(par);
        }


        TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            final CharSequence text = getSummary();
            if (!TextUtils.isEmpty(text)) {
                summaryView.setText(text);
                summaryView.setVisibility(View.VISIBLE);
            } else {
                summaryView.setVisibility(View.GONE);
            }
        }

        // This runs last, so whatever the parent class sets on the summary overrides the text
        // bound above.
        syncSummaryView(view);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.mj_pref_with_switch_button_layout, parent, false);
    }


    @Override
    protected boolean persistBoolean(boolean value) {
        super.persistBoolean(value);
        if (shouldPersist()) {
            if (needSaveProcess) {
                SettingNotificationPrefer.getInstance().setNotificationStat(SettingNotificationPrefer.KeyConstant.valueOf(getKey().toUpperCase(Locale.ROOT)), value);
                return true;
            }
        }
        return false;
    }
}
