/*
 * Clears saved Sina and QQ login credentials from the "ANDROID_SDK" preferences, key by key;
 * logOutClear clears both sets. One editor is created in the constructor and reused for every
 * removal, and each removal is applied on its own.
 */
package com.dradenix.sharemanager.ShareUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户登录分享的持久化
 */
public class SPShareSDKUtil {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * The lint warning is suppressed because the editor is created here without a commit; each
     * removal applies it later.
     */
    @SuppressLint("CommitPrefEdits")
    public SPShareSDKUtil(Context context) {
        this.prefs = context.getSharedPreferences("ANDROID_SDK", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    // 清空新浪微博的分享持久化
    public void clearSinaBind() {
        removeAndroidSDKSharePersistent("sina_access_token");
        removeAndroidSDKSharePersistent("sina_uid");
        removeAndroidSDKSharePersistent("sina_expires_in");
        removeAndroidSDKSharePersistent("sina_expires_time");
        removeAndroidSDKSharePersistent("sina_is_expired");
    }

    //清空腾讯的分享持久化
    public void clearTencentBind() {
        removeAndroidSDKSharePersistent("QQ_ACCESS_TOKEN");
        removeAndroidSDKSharePersistent("QQ_OPEN_ID");
        removeAndroidSDKSharePersistent("QQ_EXPIRES_IN");
        removeAndroidSDKSharePersistent("QQ_NAME");
        removeAndroidSDKSharePersistent("QQ_HEAD");
        removeAndroidSDKSharePersistent("QQ_AUTHORIZE_TIME");
    }

    // 清空所有登录的持久化
    public void logOutClear() {
        clearSinaBind();
        clearTencentBind();
    }

    public void removeAndroidSDKSharePersistent(String key) {
        // Keys that ShareUtil.isNull rejects are skipped.
        if (!ShareUtil.isNull(key))
            editor.remove(key).apply();
    }
}
