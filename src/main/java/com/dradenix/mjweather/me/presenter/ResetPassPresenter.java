/*
 * Resets a forgotten password with an auth code, or sets one without it, encrypting the new
 * password with the inherited encryptMJPsw before calling AccountApi. On success each flow hides
 * loading, starts a background update that marks the current account's local password status as
 * "1", and reports success to the view. Failures are left to SimpleHttpCallback.
 */
package com.dradenix.mjweather.me.presenter;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.account.data.UserInfoSQLiteManager;
import com.dradenix.domain.api.AccountApi;
import com.dradenix.mjweather.me.SimpleHttpCallback;
import com.dradenix.mjweather.me.view.IResetPassView;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;

public class ResetPassPresenter extends BasePassEditPresenter<IResetPassView>
{
    public ResetPassPresenter(IResetPassView _view)
    {
        super(_view);
    }

    private void updatePasswordStatus()
    {
        new MJAsyncTask<Void, Void, Boolean>(ThreadPriority.NORMAL)
        {

            @Override
            protected Boolean doInBackground(Void... voids)
            {
                // The account id is read when the task runs, not at construction, and the boolean
                // result is ignored.
                return UserInfoSQLiteManager.getInstance(getContext()).updatePwdStatusBySnsId(AccountProvider.getInstance().getSnsId(), "1");
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                super.onPostExecute(result);
            }
        }.execute(ThreadType.NORMAL_THREAD);
    }


    /**
     * 重置密码
     */
    public void resetPass(String account, String authCode, String pwdKey)
    {
        mView.showLoading();
        pwdKey = encryptMJPsw(pwdKey);
        // The API takes the password before the auth code, the reverse of this method's parameter
        // order.
        mApi.resetPassword(account, pwdKey, authCode, new SimpleHttpCallback<MJBaseRespRc>(this)
        {
            @Override
            protected void checkResultSuccess(MJBaseRespRc _response)
            {
                mView.hideLoading();
                // The view is told of success without waiting for the local update to finish.
                updatePasswordStatus();
                mView.resetPassSuccess();
            }
        });
    }

    public void setPass(String account, String pwdKey)
    {

        mView.showLoading();
        pwdKey = encryptMJPsw(pwdKey);

        mApi.setPassword(account, pwdKey, new SimpleHttpCallback<MJBaseRespRc>(this)
        {
            @Override
            protected void checkResultSuccess(MJBaseRespRc _response)
            {
                mView.hideLoading();
                updatePasswordStatus();
                mView.resetPassSuccess();
            }
        });
    }


}
