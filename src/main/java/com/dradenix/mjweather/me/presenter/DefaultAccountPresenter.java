/*
 * Account presenter with no behaviour of its own: it only binds an IBaseAccountInputView to a new
 * AccountApi through the base class.
 */
package com.dradenix.mjweather.me.presenter;

import com.dradenix.domain.api.AccountApi;
import com.dradenix.mjweather.me.view.IBaseAccountInputView;

/**
 * @description 我的 默认Presenter
 */

public class DefaultAccountPresenter extends BaseAccountPresenter<AccountApi, IBaseAccountInputView> {

    public DefaultAccountPresenter(IBaseAccountInputView iBaseAccountInputView) {
        super(iBaseAccountInputView);
    }

    @Override
    protected AccountApi instanceApi() {
        return new AccountApi();
    }

}
