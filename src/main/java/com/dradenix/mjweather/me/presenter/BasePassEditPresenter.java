/*
 * Base presenter for password-editing screens; it validates a new password locally and clears view
 * errors before an action.
 */
package com.dradenix.mjweather.me.presenter;

import android.text.TextUtils;

import com.dradenix.domain.api.AccountApi;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.view.IEditPassView;

public class BasePassEditPresenter<V extends IEditPassView> extends BaseAccountPresenter<AccountApi, V> {
    public BasePassEditPresenter(V view) {
        super(view);
    }
    @Override
    protected AccountApi instanceApi() {
        return new AccountApi();
    }
    /**
     * Accepts 6 to 16 characters inclusive, so "abcde" fails and a 16-character password passes;
     * both errors pass 2 as onErrorShow's second argument.
     */
    public boolean checkPassValue(String mNewPassword) {
        if (TextUtils.isEmpty(mNewPassword)) {
            mView.onErrorShow(getString(R.string.new_password_null), 2);
            return false;
        }

        if (mNewPassword.length() < 6 || mNewPassword.length() > 16) {
            mView.onErrorShow(getString(R.string.psd_min_length), 2);
            return false;
        }
        return true;
    }
    public void prepareExecuteAction() {
        mView.clearErrorView();
    }
}
