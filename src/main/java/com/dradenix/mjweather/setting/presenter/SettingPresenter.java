package com.dradenix.mjweather.setting.presenter;

import com.dradenix.mjweather.setting.view.SettingView;
import com.dradenix.mvpframe.BasePresenter;

/**
 * Base presenter of the settings screens.
 */
public abstract class SettingPresenter<A, V extends SettingView> extends BasePresenter<A, V> {

    public SettingPresenter(V view) {
        super(view);
    }

    /**
     * Called when the settings screen goes to the background.
     */
    public void onPause() {
    }
}
