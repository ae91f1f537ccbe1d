/*
 * Contract for a third-party login provider: an install check, starting login with a callback,
 * turning an authorization value into user info, and handling activity results.
 */
package com.dradenix.sharemanager.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.dradenix.sharemanager.LoginManager;
import com.dradenix.sharemanager.sharedata.ThirdLoginInfo;

public interface ILogin {

    /**
     * Interface fields are static final, so every implementation shares this one object.
     */
    ThirdLoginInfo mThirdLoginInfo = new ThirdLoginInfo();

    boolean isInstalled(Activity activity);

    void doLogin(Activity activity, LoginManager.LoginType mLoginType,
                 ILoginCallback callback);

    void getThirdLoginInfo(String authorize);

    boolean doLoginCallback(int requestCode, int resultCode, Intent data);

}
