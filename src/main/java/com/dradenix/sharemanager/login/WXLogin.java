/*
 * Signs a user in through the WeChat open SDK in two stages that share state. loginWX registers
 * the app with a process-wide static IWXAPI, checks that WeChat is installed and recent enough,
 * and sends an authorization request; any failure is reported at once through the callback stored
 * by doLogin. getThirdLoginInfo takes an authorization code and, on an IO thread, trades it for an
 * access token and openid. It then fetches the profile and writes it into the ThirdLoginInfo
 * shared through ILogin before calling that same callback. doLogin must therefore run before
 * either stage reports.
 */
package com.dradenix.sharemanager.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradenix.http.single.GetAccessTokenForWX;
import com.dradenix.http.single.GetUserInfoForWX;
import com.dradenix.sharemanager.LoginManager;
import com.dradenix.sharemanager.interfaces.ILogin;
import com.dradenix.sharemanager.interfaces.ILoginCallback;
import com.dradenix.sharemanager.sharedata.ShareConfig;
import com.dradenix.sharemanager.sharedata.ThirdLoginInfo;
import com.dradenix.tool.Utils;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * @description 微信登陆
 */
public class WXLogin implements ILogin {
    public static final String TAG = "WXLogin";
    /**
     * Static, so one SDK handle serves every instance; init or isInstalled must create it before
     * checkWXAvailable dereferences it.
     */
    private static IWXAPI api;
    /**
     * Set only by doLogin, and read by the authorization-error path and by the token exchange
     * result.
     */
    private ILoginCallback iCallback;
    /**
     * When WeChat is absent or its supported API level is below the SDK minimum, reports the
     * reason through au and returns false.
     */
    private boolean checkWXAvailable(WXAutorizeCallback au) {
        if (!api.isWXAppInstalled()) {
            au.onAuthorizeErro("您的手机没有安装微信");
            return false;
        }
        if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
            au.onAuthorizeErro("微信版本过低");
            return false;
        }
        return true;
    }

    /**
     * When sendReq returns false the failure is reported; on success nothing is reported here.
     */
    protected void doAuthorize(WXAutorizeCallback au) {
        if (!checkWXAvailable(au))
            return;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = ShareConfig.WX_SCOP;
        req.state = ShareConfig.LOGIN_STATE;
        boolean ok = api.sendReq(req);
        if (!ok)
            au.onAuthorizeErro("登录失败");
    }

    @Override
    public void doLogin(Activity activity, LoginManager.LoginType mLoginType, ILoginCallback callback) {
        iCallback = callback;
        loginWX(activity);
    }

    /**
     * Any exception, such as malformed input or a missing key, is logged and yields an empty
     * string, so absent profile fields do not abort login.
     */
    public String getStringFromJSON(String strJson, String attr) {
        String s = "";
        try {
            JSONObject jsonRoot = new JSONObject(strJson);
            s = jsonRoot.getString(attr);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }
        return s;
    }

    public void getThirdLoginInfo(final String code) {
        /** 通过code、appId、appSecret换取token */
        new MJAsyncTask<Void, Void, Boolean>(ThreadPriority.REAL_TIME) {

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    String wxresult = new GetAccessTokenForWX(ShareConfig.getKeyWeixin(),
                            ShareConfig.getKeyWeixinSecret(), code, "authorization_code").executeSync();
                    // the response carries the access token, so only its length is logged
                    MJLogger.i(TAG, "wx result---  " + (wxresult == null ? 0 : wxresult.length()));
                    // A null or empty token response counts as failure without throwing.
                    if (Utils.isEmptyWithCheckNull(wxresult)) {
                        return false;
                    }

                    JSONObject json = new JSONObject(wxresult);
                    // getString throws when a key is absent, and the catch below turns that into a
                    // false result.
                    String openid = json.getString("openid");
                    String access_token = json.getString("access_token");

                    if (Utils.isEmptyWithCheckNull(openid)
                            || Utils.isEmptyWithCheckNull(access_token)) {
                        return false;
                    }

                    // The profile response is not checked; if it is empty or malformed, nick, face
                    // and sex come out as empty strings.
                    String userinfo = new GetUserInfoForWX(access_token,
                            openid).executeSync();

                    // Fields are written only after a non-empty openid and token arrive, so on
                    // failure the shared object still holds whatever an earlier login left in it.
                    mThirdLoginInfo.access_token = access_token;
                    mThirdLoginInfo.login_name = openid;
                    mThirdLoginInfo.login_pwd = "moji";
                    mThirdLoginInfo.user_type = 6;
                    mThirdLoginInfo.nick = getStringFromJSON(userinfo,
                            "nickname");
                    mThirdLoginInfo.face = getStringFromJSON(userinfo,
                            "headimgurl");

                    mThirdLoginInfo.sex = getStringFromJSON(userinfo, "sex");

                    return true;
                } catch (Exception e) {
                    MJLogger.e(TAG, e);
                    return false;
                }

            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                super.onPostExecute(isSuccess);
                // Both outcomes pass the shared info object, and only failure carries a message.
                if (isSuccess) {
                    iCallback.onLoginCallback(true, null,
                            mThirdLoginInfo);
                } else {
                    iCallback.onLoginCallback(false, "登录失败",
                            mThirdLoginInfo);
                }

            }
        }.execute(ThreadType.IO_THREAD);

    }

    /**
     * Creates the handle once but registers the app key on every call.
     */
    protected void init(Context context) {
        if (api == null)
            api = WXAPIFactory.createWXAPI(context, ShareConfig.getKeyWeixin(), true);
        /**
         * 将该app注册到微信
         */
        api.registerApp(ShareConfig.getKeyWeixin());
    }

    @Override
    public boolean isInstalled(Activity activity) {
        if (api == null)
            api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), ShareConfig.getKeyWeixin(), true);
        return false;
    }

    public void loginWX(Activity activity) {

        init(activity.getApplicationContext());

        doAuthorize(new WXAutorizeCallback() {

            @Override
            public void onAuthorizeErro(String msg) {
                iCallback.onLoginCallback(false, msg,
                        mThirdLoginInfo);
            }
        });
    }

    @Override
    public boolean doLoginCallback(int requestCode, int responseCode,
                                   Intent data) {
        return false;
    }

    public interface WXAutorizeCallback {
        void onAuthorizeErro(String msg);
    }

}
