/*
 * Receives login outcomes with a success flag and a message, plus either third-party user info or
 * a LoginDYResultEntity.
 */
package com.dradenix.sharemanager.interfaces;

import com.dradenix.http.ugc.bean.account.LoginDYResultEntity;
import com.dradenix.sharemanager.sharedata.ThirdLoginInfo;

public interface ILoginCallback {

    void onLoginCallback(boolean isSuccess, String msg,
                         ThirdLoginInfo mThirdLoginInfo);

    void onDyLoginCallBack(boolean success, String msg, LoginDYResultEntity result);
}
