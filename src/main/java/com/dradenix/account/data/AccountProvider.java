/*
 * Reads and writes the login session in ProcessPrefer, looks up the signed-in user's row by sns
 * id, and starts the login screen by class name. Every method builds a new ProcessPrefer, so the
 * singleton holds no state of its own. getCurrentUserInfo needs both the login flag and a
 * non-empty sns id. logout reads the sns id first, deletes that user's row, and then clears the
 * session fields.
 */
package com.dradenix.account.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;

/**
 * 登录状态：会话保存在 ProcessPrefer（跨进程），用户信息保存在 UserInfoSQLiteManager
 */
public class AccountProvider {
    private static final String TAG = "AccountProvider";
    /**
     * 登录入口（一键登录页，失败时它会转到短信登录）。按类名启动，账号模块不依赖界面模块。
     */
    private static final String LOGIN_ACTIVITY = "com.dradenix.mjweather.me.activity.LoginByOneKeyActivity";

    private static volatile AccountProvider instance;

    private AccountProvider() {
    }

    /**
     * Double-checked locking, which relies on instance being volatile, so that only one instance
     * is ever published.
     */
    public static AccountProvider getInstance() {
        if (instance == null) {
            synchronized (AccountProvider.class) {
                if (instance == null) {
                    instance = new AccountProvider();
                }
            }
        }
        return instance;
    }

    public boolean isLogin() {
        return new ProcessPrefer().isLogin();
    }

    public String getSnsId() {
        return new ProcessPrefer().getSnsId();
    }

    /**
     * 登录成功后保存会话；用户信息随后由 getUserInfo 的结果保存
     */
    public void saveLoginInfo(String sessionId, String snsId, String accessToken, boolean isVip) {
        // Only the session fields are written here; the mobile in ProcessPrefer is left as it was.
        ProcessPrefer processPrefer = new ProcessPrefer();
        processPrefer.setSessionId(sessionId);
        processPrefer.setSnsId(snsId);
        processPrefer.setAccessToken(accessToken);
        processPrefer.setIsVip(isVip);
    }

    /**
     * 未登录时为 null
     */
    public UserInfo getCurrentUserInfo() {
        if (!isLogin()) {
            return null;
        }
        String snsId = getSnsId();
        if (TextUtils.isEmpty(snsId)) {
            return null;
        }
        return UserInfoSQLiteManager.getInstance(AppDelegate.getAppContext()).getUserInfoBySnsId(snsId);
    }

    /**
     * 当前账号绑定的手机号，没有时为 ""
     */
    public String getBindMobile() {
        // Fallback order: a non-empty mobile from the stored row, then the session's mobile only
        // while logged in, with null turned into "". A logged-out call always gets "", because
        // getCurrentUserInfo is null then.
        UserInfo userInfo = getCurrentUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.mobile)) {
            return userInfo.mobile;
        }
        if (!isLogin()) {
            return "";
        }
        String mobile = new ProcessPrefer().getMobile();
        return mobile == null ? "" : mobile;
    }

    /**
     * 清除会话和本地用户信息；登出事件由调用者发送
     */
    public void logout(Context context) {
        ProcessPrefer processPrefer = new ProcessPrefer();
        String snsId = processPrefer.getSnsId();
        // The row is deleted only when there is both an sns id and a context. With a null context
        // the session is still cleared, but the row stays in the database.
        if (!TextUtils.isEmpty(snsId) && context != null) {
            UserInfoSQLiteManager.getInstance(context.getApplicationContext()).deleteUserInfoBySnsId(snsId);
        }
        processPrefer.logout();
        // The token, mobile and vip flag are reset one by one after ProcessPrefer.logout.
        processPrefer.setAccessToken("");
        processPrefer.setMobile("");
        processPrefer.setIsVip(false);
        MJLogger.i(TAG, "logout");
    }

    /**
     * @param liteSource 登录来源
     */
    public void openLoginActivity(Context context, int liteSource) {
        if (context == null) {
            return;
        }
        Intent intent = buildLoginIntent(context, liteSource);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @param newLiveViewLoginValue 新实况页面的登录值
     * @param liteSource            登录来源
     */
    public void openLoginActivity(Context context, String newLiveViewLoginValue, int liteSource) {
        if (context == null) {
            return;
        }
        Intent intent = buildLoginIntent(context, liteSource);
        // The extra key must match the one the login page reads.
        intent.putExtra("newliveview_login_value", newLiveViewLoginValue);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openLoginActivityForResult(Activity activity, int requestCode, int liteSource) {
        if (activity == null) {
            return;
        }
        // No NEW_TASK flag is needed here, since the caller is always an Activity.
        activity.startActivityForResult(buildLoginIntent(activity, liteSource), requestCode);
    }

    /**
     * @param newLiveViewLoginValue 新实况页面的登录值
     * @param liteSource            登录来源
     */
    public void openLoginActivityForResult(Activity activity, int requestCode, String newLiveViewLoginValue, int liteSource) {
        if (activity == null) {
            return;
        }
        Intent intent = buildLoginIntent(activity, liteSource);
        intent.putExtra("newliveview_login_value", newLiveViewLoginValue);
        activity.startActivityForResult(intent, requestCode);
    }

    private Intent buildLoginIntent(Context context, int liteSource) {
        Intent intent = new Intent();
        // The class is named by a string, so it only has to exist at run time. If it does not,
        // startActivity throws ActivityNotFoundException.
        intent.setClassName(context, LOGIN_ACTIVITY);
        intent.putExtra("lite_source", liteSource);
        return intent;
    }
}
