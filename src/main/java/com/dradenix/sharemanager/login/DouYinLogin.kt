/*
 * Runs a login through a single network request and reports the outcome to the callback given to
 * doLogin; the activity and login type passed in are not used. getThirdLoginInfo instead fills the
 * shared mThirdLoginInfo record and reports it through onLoginCallback. doLoginCallback handles no
 * activity result, and isInstalled always answers true.
 */
package com.dradenix.sharemanager.login

import android.app.Activity
import android.content.Intent
import com.dradenix.http.ugc.account.LoginByDYRequest
import com.dradenix.http.ugc.bean.account.LoginDYResultEntity
import com.dradenix.requestcore.MJException
import com.dradenix.requestcore.MJHttpCallback
import com.dradenix.sharemanager.LoginManager
import com.dradenix.sharemanager.interfaces.ILogin
import com.dradenix.sharemanager.interfaces.ILogin.mThirdLoginInfo
import com.dradenix.sharemanager.interfaces.ILoginCallback
import com.dradenix.tool.DeviceTool

class DouYinLogin : ILogin {

    private var mLoginCallback: ILoginCallback? = null
    override fun doLogin(context: Activity?, type: LoginManager.LoginType?, callback: ILoginCallback?) {
        // The callback must be stored before requestLogin runs, because every outcome of the
        // request is reported through mLoginCallback.
        mLoginCallback = callback
        requestLogin()
    }

    override fun doLoginCallback(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

    override fun getThirdLoginInfo(code: String?) {
        mThirdLoginInfo.apply {
            login_name = "douyin"
            user_type = 14
            login_pwd = "moji"
            // The field is qualified because the parameter named code shadows the record's own
            // code field inside apply.
            mThirdLoginInfo.code = code
        }
        // The !! throws when doLogin has not stored a callback first.
        mLoginCallback!!.onLoginCallback(true, null, mThirdLoginInfo)
    }

    override fun isInstalled(context: Activity?): Boolean {
        return true
    }

    //登录
    private fun requestLogin() {
        // With no connection, no request is sent and failure is reported with a message.
        if (!DeviceTool.isConnected()) {
            mLoginCallback?.onDyLoginCallBack(false, "网络连接失败", null)
            return
        }
        LoginByDYRequest().execute(object : MJHttpCallback<LoginDYResultEntity>() {
            override fun onSuccess(result: LoginDYResultEntity?) {
                // Success needs a non-null result whose OK() is true. A null result is reported as
                // failure with a null entity, and so is onFailed.
                if (result != null) {
                    if (result.OK()) {
                        mLoginCallback?.onDyLoginCallBack(true, null, result)
                    } else {
                        mLoginCallback?.onDyLoginCallBack(false, null, result)
                    }
                } else {
                    mLoginCallback?.onDyLoginCallBack(false, null, result)
                }
            }

            override fun onFailed(e: MJException?) {
                mLoginCallback?.onDyLoginCallBack(false, null, null)
            }

        })
    }


    companion object {
        val TAG: String = WXLogin::class.java.simpleName
    }
}
