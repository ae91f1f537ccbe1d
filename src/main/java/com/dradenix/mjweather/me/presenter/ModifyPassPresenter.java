/*
 * Changes the signed-in user's password. modifyPass encrypts both passwords and sends them through
 * AccountApi. On an OK response it tells the view, then marks the local user record as having a
 * password on a background task. checkOldPass is a separate empty-input check the view can run
 * first.
 */
package com.dradenix.mjweather.me.presenter;

import android.text.TextUtils;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.account.data.UserInfoSQLiteManager;
import com.dradenix.domain.api.AccountApi;
import com.dradenix.mjweather.me.view.IModifyPassView;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.dradenix.tool.toast.MJTipHelper;

public class ModifyPassPresenter extends BasePassEditPresenter<IModifyPassView>
{
    protected UserInfoSQLiteManager mDBManager;
    /**
     * Read once in the constructor, so the local update targets the account that was signed in
     * when the presenter was created.
     */
    private String snsId;

    public ModifyPassPresenter(IModifyPassView _view)
    {
        super(_view);
        mDBManager = UserInfoSQLiteManager.getInstance(getContext());
        snsId = AccountProvider.getInstance().getSnsId();
    }

    private void updatePasswordStatus()
    {
        new MJAsyncTask<Void, Void, Boolean>(ThreadPriority.NORMAL)
        {

            @Override
            protected Boolean doInBackground(Void... voids)
            {
                // Sets the password status to "1" for that account; the view is notified only when
                // the store reports the update succeeded.
                return mDBManager.updatePwdStatusBySnsId(snsId, "1");
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                super.onPostExecute(result);
                if (result)
                {
                    mView.updateUserPasswordSuccess();
                }
            }
        }.execute(ThreadType.NORMAL_THREAD);
    }

    public boolean checkOldPass(String oldPassword)
    {
        // Null or empty input shows an error for field 1 and returns false; any other text passes.
        if (TextUtils.isEmpty(oldPassword))
        {
            mView.onErrorShow("原密码不能为空", 1);
            return false;
        }
        return true;
    }

    public void modifyPass(String oldPassWord, String newPassWord)
    {
        mView.showLoading("请稍等...");

        // Both values go through the inherited encryptMJPsw before they are sent.
        oldPassWord = encryptMJPsw(oldPassWord);
        newPassWord = encryptMJPsw(newPassWord);

        mApi.modifyPassWord(oldPassWord, newPassWord, new MJCallbackBase<MJBaseRespRc>()
        {

            @Override
            protected void onFailed(MJException e)
            {
                mView.hideLoading();
                MJTipHelper.showTextTip(AppDelegate.getAppContext(), e.getMessage());
            }

            @Override
            protected void onSuccess(MJBaseRespRc response)
            {
                // Loading is hidden first for every response. A null response shows nothing else,
                // and a non-OK one shows its description for field 1.
                mView.hideLoading();
                if (response != null && response.OK())
                {
                    mView.showResetPassSuc();
                    updatePasswordStatus();

                } else if (response != null)
                {
                    mView.onErrorShow(response.getDesc(), 1);
                }
            }
        });
    }
}
