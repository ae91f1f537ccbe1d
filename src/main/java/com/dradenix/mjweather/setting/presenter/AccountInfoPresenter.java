package com.dradenix.mjweather.setting.presenter;

import com.dradenix.mjweather.setting.view.IAccountInfoView;

/**
 * Presenter of the personal information screen (nick, sex, birthday, sign and face).
 */
public class AccountInfoPresenter extends BaseAccountPreferencePresenter<IAccountInfoView> {

    public AccountInfoPresenter(IAccountInfoView view) {
        super(view);
    }
}
