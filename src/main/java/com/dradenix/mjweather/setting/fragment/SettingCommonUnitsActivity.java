/*
 * Lets the user choose units for temperature, wind speed and pressure through three radio groups.
 * The choices themselves are kept by SettingUnitsPresenter. onCreate calls the presenter's
 * initData before initView, which then fills button arrays indexed by each unit enum's ordinal and
 * attaches the listeners. After that, initView asks the presenter to reveal the extra wind option,
 * show the last choices and set up the reset control. Radio changes go to onCheckChanged, a tap on
 * reset goes to clickReset, and onPause is passed on to the presenter.
 */
package com.dradenix.mjweather.setting.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.setting.activity.BaseSettingActivity;
import com.dradenix.mjweather.setting.view.SettingUnitsView;
import com.dradenix.tool.preferences.units.UNIT_PRESSURE;
import com.dradenix.tool.preferences.units.UNIT_SPEED;
import com.dradenix.tool.preferences.units.UNIT_TEMP;

/**
 * <p>
 * 温度
 * 风速
 * 气压
 */

public class SettingCommonUnitsActivity extends BaseSettingActivity<SettingUnitsPresenter> implements SettingUnitsView, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Each array is indexed by the ordinal of its unit enum, so the button order in initView must
     * follow the enum's declaration order.
     */
    private RadioButton[] tempButtons;// 温度
    private RadioButton[] windButtons;// 风速
    private RadioButton[] pressureButtons;// 气压

    private RadioGroup tempGroup;// 温度
    private RadioGroup windGroup;// 风速
    private RadioGroup pressureGroup;// 气压
    private TextView resetText;

    /**
     * Each saved unit is shown by checking the button at that enum value's ordinal.
     */
    @Override
    public void displayLastChoose(UNIT_TEMP tempType, UNIT_SPEED windType, UNIT_PRESSURE pressureType) {
        // 温度
        tempButtons[tempType.ordinal()].setChecked(true);
        // 风速
        windButtons[windType.ordinal()].setChecked(true);
        // 气压
        pressureButtons[pressureType.ordinal()].setChecked(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_unit;
    }

    protected SettingUnitsPresenter instancePresenter() {
        return new SettingUnitsPresenter(this);
    }

    protected void initView() {
        // 赋值区域
        tempButtons = new RadioButton[UNIT_TEMP.values().length];
        windButtons = new RadioButton[UNIT_SPEED.values().length];
        pressureButtons = new RadioButton[UNIT_PRESSURE.values().length];

        resetText = (TextView) findViewById(R.id.reset);

        // 组
        tempGroup = (RadioGroup) findViewById(R.id.unit_rg_temp);
        windGroup = (RadioGroup) findViewById(R.id.unit_rg_wind);
        pressureGroup = (RadioGroup) findViewById(R.id.unit_rg_pressure);

        // 温度
        tempButtons[0] = (RadioButton) findViewById(R.id.unit_rg_temp_centigrade);
        tempButtons[1] = (RadioButton) findViewById(R.id.unit_rg_temp_f);
        // 风速
        windButtons[0] = (RadioButton) findViewById(R.id.unit_rg_wind_beau);
        windButtons[1] = (RadioButton) findViewById(R.id.unit_rg_wind_km);
        windButtons[2] = (RadioButton) findViewById(R.id.unit_rg_wind_mile);
        windButtons[3] = (RadioButton) findViewById(R.id.unit_rg_wind_meter);
        windButtons[4] = (RadioButton) findViewById(R.id.unit_rg_wind_kt);
        // This is the sixth wind option, at index 5, which showSpeedHK makes visible.
        windButtons[5] = (RadioButton) findViewById(R.id.unit_rg_wind_hk);
        // 气压
        pressureButtons[0] = (RadioButton) findViewById(R.id.unit_rg_pressure_hPa);
        pressureButtons[1] = (RadioButton) findViewById(R.id.unit_rg_pressure_mmHg);
        pressureButtons[2] = (RadioButton) findViewById(R.id.unit_rg_pressure_inHg);
        pressureButtons[3] = (RadioButton) findViewById(R.id.unit_rg_pressure_mbar);

        // event
        resetText.setOnClickListener(this);
        // 组
        tempGroup.setOnCheckedChangeListener(this);
        windGroup.setOnCheckedChangeListener(this);
        pressureGroup.setOnCheckedChangeListener(this);

        // These calls run after the arrays and listeners are set up, because displayLastChoose and
        // setResetView reach back into the buttons and resetText.
        getPresenter().showHKSpeed();
        getPresenter().displayLastChoose(false);
        getPresenter().setResetView();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        getPresenter().onCheckChanged(group, checkedId);
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.reset) { // 重置
            getPresenter().clickReset();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The presenter's data is set up first, because initView calls presenter methods that
        // display it straight away.
        getPresenter().initData();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().onPause();
    }

    @Override
    public void setResetView(boolean isReset, int resetEnabledTitleColor, int resetDisenabledTitleColor) {
        // When isReset is true, the reset text is disabled and painted with the first colour
        // argument. Otherwise it is enabled and painted with the second.
        if (isReset) {
            resetText.setTextColor(resetEnabledTitleColor );
            resetText.setEnabled(false);
        } else {
            resetText.setTextColor(resetDisenabledTitleColor);
            resetText.setEnabled(true);
        }
    }

    @Override
    public void showSpeedHK() {
        // The index is fixed at 5, matching the slot filled with unit_rg_wind_hk in initView.
        windButtons[5].setVisibility(View.VISIBLE);
    }
}
