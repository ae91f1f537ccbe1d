/*
 * Presenter for the account header on the me tab. login hashes the password and hands the request
 * to the inherited login callback. onResume shows an offline view when logged out; otherwise it
 * fills the header from the local user table. When no local row exists, it fetches user info from
 * the server, then shows it and saves it locally.
 */
package com.dradenix.mjweather.me.presenter;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.account.data.UserInfo;
import com.dradenix.domain.api.AccountApi;
import com.dradenix.http.ugc.bean.account.LoginParams;
import com.dradenix.http.ugc.bean.account.UserInfoEntity;
import com.dradenix.mjweather.me.AccountUtils;
import com.dradenix.mjweather.me.SimpleHttpCallback;
import com.dradenix.mjweather.me.view.IMeTabHeadView;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.toast.MJTipHelper;

/**
 * 我的模块Presenter
 *
 */
public class AccountPresenter extends LoginPresenter<IMeTabHeadView> {
	private static final String logTag = "AccountPresenter";
	/**
	 * Own ProcessPrefer instance, read in onResume for the stored sns id and access token.
	 */
	ProcessPrefer processPrefer = new ProcessPrefer();


	public AccountPresenter(IMeTabHeadView mView) {
		super(mView);
	}

	@Override
	protected AccountApi instanceApi() {
		return new AccountApi();
	}

	public void login(LoginParams param, final String mCurrentLoginType) {
		mView.showLoading();
		// Overwrites the caller's param in place, so the hashed password is what gets logged and
		// sent.
		param.login_pwd = encryptMJPsw(param.login_pwd);
		MJLogger.i(logTag, param.toString());
		mApi.login(param, mCurrentLoginType, getLoginCallback(false,param.user_type));
	}

	/**
	 * 从服务器获取用户信息并保存到本地
	 */
	private void fetchUserInfo(final int mCurrentLoginType, String sessionId, String snsId) {
		mView.showLoading();
		// The callback is tied to this presenter; a success hides loading, fills the header and
		// then writes the same UserInfo to the local table.
		mApi.getInfo(mCurrentLoginType, sessionId, snsId, new SimpleHttpCallback<UserInfoEntity>(this){

			@Override
			protected void checkResultSuccess(UserInfoEntity entity) {
				mView.hideLoading();
				UserInfo userInfo = AccountUtils.warpUserInfoForDB(entity);
				mView.fillUserHeadInfo(userInfo);
				saveUserInfoToDb(userInfo);
				MJLogger.i(logTag, "保存用户信息成功 "+entity.toString());
			}

			@Override
			protected void onFailed(MJException e) {
				super.onFailed(e);
				MJLogger.i(logTag, "获取用户信息失败 ");
				mView.hideLoading();
				MJTipHelper.showTextTip(AppDelegate.getAppContext(),"获取登录信息失败 ");
			}

			@Override
			protected void onResponseCheckFail(IResult result) {
				super.onResponseCheckFail(result);
				MJLogger.d(logTag, "获取用户信息失败 check："+result.getDesc());
				// A failed response check is routed into onFailed with a null exception, so it
				// ends in the same hideLoading and toast as a network failure.
				onFailed(null);
			}
		});
	}
	@Override
	UserInfo warpUserInfo(UserInfoEntity entity) {
		return AccountUtils.warpUserInfoForDB(entity);
	}

	private void saveUserInfoToDb(UserInfo userInfo) {
		mUserInfoSQLiteManager.saveUserInfo(userInfo);
	}

	@Override
	public void onResume() {
		/**如果登陆了，请求一下用户信息，更新UI*/
		if(!AccountProvider.getInstance().isLogin()) {
			mView.showOffLineView();
		}else{
			String snsId = processPrefer.getSnsId();
			UserInfo userInfoBySnsId = mUserInfoSQLiteManager.getUserInfoBySnsId(snsId);
			if(userInfoBySnsId!=null) {
				mView.fillUserHeadInfo(userInfoBySnsId);
				MJLogger.i(logTag, "本地已经有用户数据了");
			} else {
				MJLogger.i(logTag, "本地无用户数据 从网络获取");
				// Called with login type 1, an empty session id, and the stored access token as
				// the third argument.
				fetchUserInfo(1, "", processPrefer.getAccessToken());
			}
		}
	}
}
