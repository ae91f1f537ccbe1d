/*
 * Drives the login flow for an account view. getLoginCallback turns a login response into view
 * calls and keeps the result so isFirstLogin can be asked later. getUserInfo fetches the profile
 * through AccountApi. saveLoginInfo and saveUserInfoToDB persist results on a background task and
 * report back in the post-execute step. Subclasses supply warpUserInfo, which converts the fetched
 * entity into the stored UserInfo. A successful login through the callback has to come first,
 * because isFirstLogin throws until a response has been stored.
 */
package com.dradenix.mjweather.me.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dradenix.account.data.UserInfo;
import com.dradenix.account.data.UserInfoSQLiteManager;
import com.dradenix.domain.api.AccountApi;
import com.dradenix.http.ugc.bean.account.LoginResultEntity;
import com.dradenix.http.ugc.bean.account.UserInfoEntity;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.me.AccountUtils;
import com.dradenix.mjweather.me.SimpleHttpCallback;
import com.dradenix.mjweather.me.view.ILoginView;
import com.dradenix.mjweather.setting.LoginTypeKey;
import com.dradenix.mvpframe.delegate.ILoadingCallback;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.requestcore.MJSimpleCallback;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.Utils;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.AccountPrefer;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.dradenix.tool.toast.MJTipHelper;
import com.umeng.analytics.MobclickAgent;

public abstract class LoginPresenter<V extends ILoginView> extends BaseAccountPresenter<AccountApi, V>
{
    /**
     * Local user-info store, obtained once in the constructor; saveUserInfoToDB writes through it
     * from a background thread.
     */
    protected UserInfoSQLiteManager mUserInfoSQLiteManager;
    /**
     * Last successful login response. Only the callback from getLoginCallback sets it and
     * isFirstLogin reads it, so it stays null until a login succeeds.
     */
    private LoginResultEntity loginResult;

    public LoginPresenter(V _view)
    {
        super(_view);
        mUserInfoSQLiteManager = UserInfoSQLiteManager.getInstance(getContext());
    }

    /**
     * Empty here; the failure path in getLoginCallback calls the view's onLoginFailed, not this
     * method.
     */
    public void onLoginFailed()
    {

    }

    public String getHistoryLoginInfo()
    {
        return AccountPrefer.getInstance().getHistoryLoginName();
    }

    /**
     * The returned callback captures loginType so the view learns which login method produced the
     * result.
     */
    protected MJHttpCallback<LoginResultEntity> getLoginCallback(final boolean bindAccout, final int loginType)
    {
        return new MJSimpleCallback<LoginResultEntity>()
        {
            @Override
            protected void onSuccess(LoginResultEntity result)
            {
                // Stored before notifying the view so that isFirstLogin already works from inside
                // onLoginSuccess.
                loginResult = result;
                mView.onLoginSuccess(result, loginType);
            }

            @Override
            protected void onFailed(int code, @NonNull String desc)
            {
                // On failure the server description goes to the view and a generic failure tip is
                // shown, then loading is hidden before the view's failure hook runs.
                mView.onErrorShow(desc);
                MJTipHelper.showTextTip(AppDelegate.getAppContext(), "登录失败");
                mView.hideLoading();
                mView.onLoginFailed();
            }
        };
    }

    public void getUserInfo(final int serviceImpl, String name, String snsId, int pos)
    {
        // name and snsId go straight to the API with serviceImpl; pos is never sent and only comes
        // back to the view with the entity.
        mApi.getInfo(serviceImpl, name, snsId, new SimpleHttpCallback<UserInfoEntity>(this)
        {
            @Override
            protected void onFailed(MJException e)
            {
                super.onFailed(e);
                mView.hideLoading();
                MJTipHelper.showTextTip(AppDelegate.getAppContext(), "请求失败");
            }

            @Override
            protected void onResponseCheckFail(IResult response)
            {
                super.onResponseCheckFail(response);
                mView.hideLoading();
                // The server description is shown only when the response exists and its text is
                // non-empty; otherwise only loading is hidden.
                if (response != null && !TextUtils.isEmpty(response.getDesc()))
                {
                    MJTipHelper.showTextTip(AppDelegate.getAppContext(), response.getDesc());
                }
            }

            @Override
            protected void checkResultSuccess(final UserInfoEntity entity)
            {
                // The view receives the entity only after the loading dialog reports it has been
                // dismissed, so success handling never runs under a visible dialog.
                mView.hideLoading(new ILoadingCallback()
                {
                    @Override
                    public void onDialogDismiss()
                    {
                        mView.getUserInfoSuccess(entity, pos);
                    }
                });

            }
        });
    }

    public boolean isFirstLogin()
    {

        // loginResult is set only by a successful login callback, so calling this before one, or
        // after only failed logins, throws.
        if (loginResult == null)
        {
            throw new RuntimeException("before use this method,please make sure you have  execute loginBySnsCode");
        } else
        {
            return AccountUtils.isFirstLogin(loginResult);
        }
    }

    public void saveHistLoginInfo(String userName)
    {
        AccountPrefer.getInstance().setHistoryLoginName(userName);
        MJLogger.i("LoginPresenter", "保存历史登录信息成功 username is " + userName);
    }

    /**
     * The loginResult parameter shadows the field, so every use inside the task, including the
     * view callback, refers to the argument and the field is left unchanged.
     */
    public void saveLoginInfo(final LoginResultEntity loginResult, final int loginType)
    {

        new MJAsyncTask<Void, Void, Boolean>(ThreadPriority.NORMAL)
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... voids)
            {
                // A null result skips the save but still returns TRUE, so the view is told the
                // save succeeded either way.
                if (loginResult != null)
                {
                    saveLoginInfoSupportMultipleProcess(loginResult);
                }
                return Boolean.TRUE;
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                super.onPostExecute(result);
                if (result)
                {
                    mView.saveLoginInfoSuccess(loginResult, loginType);
                    MJLogger.i("LoginPresenter", "save user info to local success");
                }
            }
        }.execute(ThreadType.NORMAL_THREAD);
    }

    public void saveUserInfoToDB(UserInfoEntity entity, final int loginType)
    {
        // A null from the subclass conversion short-circuits: the view gets a null success
        // callback and nothing is written or reported to analytics.
        final UserInfo userInfo = warpUserInfo(entity);
        if (userInfo == null)
        {
            mView.saveUserInfoSuccess(null);
            return;
        }
        MJLogger.i("LoginPresenter", userInfo.toString());
        new MJAsyncTask<Void, Void, Boolean>(ThreadPriority.NORMAL)
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... voids)
            {
                mUserInfoSQLiteManager.saveUserInfo(userInfo);
                // The login type is written under two preference keys, a typed key object and a
                // string constant, so readers of either key see the same value.
                new DefaultPrefer().setInt(new LoginTypeKey(), loginType);
                new DefaultPrefer().setInt(DefaultPrefer.KeyConstant.LOGIN_TYPE, loginType);
                return Boolean.TRUE;
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                super.onPostExecute(result);
                if (result)
                {
                    // For any login type other than 0 and 14, a user with an empty or null mobile
                    // is sent to the phone-binding screen; the view callbacks below still run
                    // right after.
                    if (loginType != 0 && loginType != 14 && Utils.isEmptyWithCheckNull(userInfo.mobile))
                    {
                        //去绑定手机号
                        NavigationManager.gotoBindPhoneActivity(getContext());
                    }
                    mView.saveUserInfoSuccess(userInfo);
                    mView.showLoginSuccessTip();
                    // Type 0 signs in to analytics with only the user id; other types also pass
                    // the provider label from getLoginTypeName.
                    if (loginType == 0)
                    {
                        MobclickAgent.onProfileSignIn(userInfo.sns_id);
                    } else
                    {
                        MobclickAgent.onProfileSignIn(getLoginTypeName(loginType), userInfo.sns_id);
                    }
                }
            }
        }.execute(ThreadType.NORMAL_THREAD);
    }

    /**
     * Subclass hook that turns the fetched entity into the stored record; returning null makes
     * saveUserInfoToDB report null and skip saving.
     */
    abstract UserInfo warpUserInfo(UserInfoEntity entity);

    @Override
    protected AccountApi instanceApi()
    {
        return new AccountApi();
    }

    /**
     * Maps a login type to an analytics provider label. Unmatched values such as 7 or 14 keep the
     * default set on the first line, while 6 returns the label assigned in its case.
     */
    private String getLoginTypeName(final int mLoginType)
    {
        String mLoginTypeName = "Moji";
        switch (mLoginType)
        {
            case 1:
                mLoginTypeName = "Sina"; // 新浪
                break;
            case 2:
                mLoginTypeName = "Tencent"; // 腾讯
                break;
            case 3: // facebook
                mLoginTypeName = "Facebook";
                break;
            case 4: // 推特
                mLoginTypeName = "Twtter";
                break;
            case 5: // 卡卡欧
                mLoginTypeName = "Kakao";
                break;
            case 6: // 微信
                mLoginTypeName = "Weixin";
                break;
            case 8:
                mLoginTypeName = "Xiaomi";
                break;
            case 9:
                mLoginTypeName = "Douyin";
                break;
        }
        return mLoginTypeName;
    }
}
