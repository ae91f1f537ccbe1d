/*
 * Base for settings screens: after the MVP parent's onCreate runs, it sets the content view from
 * the layout that each subclass returns through getLayoutResId.
 */
package com.dradenix.mjweather.setting.activity;

import android.os.Bundle;

import com.dradenix.mjweather.me.activity.MJMVPActivity;
import com.dradenix.mjweather.setting.presenter.SettingPresenter;

/**
 * 设置界面Activity的父类
 *
 */
public abstract class BaseSettingActivity<P extends SettingPresenter> extends MJMVPActivity<P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
    }

    protected abstract int getLayoutResId();

}
