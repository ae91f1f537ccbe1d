/*
 * Runs a one-click phone-number login. On create it either redirects to the SMS-code login route,
 * when the process preference turns one-click login off, or grants the SDK policy, shows a loading
 * dialog and asks the SDK for the masked phone number. The phone-info callback passes control to
 * showLoginDialog, which builds a centered or bottom dialog, chosen by the "is_bottom" extra read
 * in initParams, with the number, an operator label and a consent checkbox. Confirming fetches an
 * SDK token and sends it through the presenter, and the success and failure overrides close both
 * dialogs, set the result and finish. The SMS fallback uses request code 100 so that
 * onActivityResult can forward its result.
 */
package com.dradenix.mjweather.me.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.dradenix.account.data.AccountProvider
import com.dradenix.account.data.UserInfo
import com.dradenix.bus.event.BusEventCommon
import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.control.MJDialogCustomControl
import com.dradenix.dialog.control.MJDialogDefaultControl
import com.dradenix.dialog.control.MJDialogLoadingControl
import com.dradenix.mjweather.R
import com.dradenix.mjweather.me.LoginGuideHelper
import com.dradenix.mobsdk.MJOneKeyLoginManager
import com.dradenix.requestcore.entity.MJBaseRespRc
import com.dradenix.router.MJRouter
import com.dradenix.router.annotation.Router
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventManager
import com.dradenix.statistics.EventParams
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.ToastTool
import com.dradenix.tool.Utils
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.DefaultPrefer
import com.dradenix.tool.preferences.ProcessPrefer
import com.dradenix.tool.toast.MJTipHelper
import com.dradenix.tool.toast.ToastUtil
import org.json.JSONException
import org.json.JSONObject

@Router(path = "login/oneKey")
class LoginByOneKeyActivity : BaseLoginActivity() {

    companion object {
        /**
         * Request code for the SMS-code login started by jumpToSnsCodeLogin. onActivityResult
         * reacts only to this code and returns that screen's result as this activity's own.
         */
        const val REQUEST_CODE_NORMAL_LOGIN = 100
    }

    /**
     * Shared by the startup wait and the token wait. It is created lazily in showLoadingDialog and
     * set back to null only in onActivityResult.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Read from the "is_bottom" extra in initParams before login starts. It chooses the layout and
     * event tags, decides whether the dialog can be cancelled, and decides whether a failed SDK
     * step just finishes instead of opening SMS login.
     */
    private var isBottomDialog: Boolean = false
    /**
     * Holds the dialog variant that showLoginDialog built most recently. Its dismiss listener
     * finishes the activity, so dismissing it from any path ends this screen.
     */
    private var loginDialog: MJDialog<MJDialogDefaultControl.Builder>? = null
    private var loginSource: String? = null

    /**
     * Runs from the phone-info callback. A code of 1 builds and shows the dialog. Any other code
     * logs the failure event and falls back to jumpToSnsCodeLogin(false), and an exception while
     * building the dialog falls back the same way without that event.
     */
    private fun showLoginDialog(
        phoneInfoCode: Int,
        securityPhone: String?,
        operator: String?,
        privacyName: String?,
        privacyUrl: String?
    ) {
        // The loading dialog is closed here as well as in the callback, so it never stays on top
        // of the login dialog.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }

        if (1 == phoneInfoCode) {
            try {
                // apply returns the inflated view as contentView and also wraps that same view in
                // loginDialog, so the lookups below find views inside the dialog.
                val contentView =
                    if (!isBottomDialog) {
                        EventManager.getInstance().notifEvent(
                            EVENT_TAG.MAIN_COIN_LOGIN_EPRELOGINWINDOWS_SW, "$mLiteSource"
                        )
                        LayoutInflater.from(this).inflate(R.layout.dialog_onekey_login_center, null).apply {
                            loginDialog = MJDialogCustomControl.Builder(this@LoginByOneKeyActivity).customView(this).build()
                        }
                    }
                    else {
                        // The bottom variant records its show time and clears the checking flag
                        // before it is inflated.
                        // 设置显示时间
                        DefaultPrefer().showOneKeyGuideTime = System.currentTimeMillis()
                        //第一次检测登录保存标识
                        LoginGuideHelper.setIsCheckingLogin(false)

                        EventManager.getInstance().notifEvent(
                            EVENT_TAG.MAIN_COIN_LOGIN_EPRELOGINFLOATING_SW
                        )
                        LayoutInflater.from(this).inflate(R.layout.dialog_onekey_login_bottom, null).apply {
                            loginDialog = MJDialogCustomControl.Builder(this@LoginByOneKeyActivity).customView(this)
                                .dialogWidth(DeviceTool.getScreenWidth()).build()
                            // Full screen width combined with bottom gravity pins this variant to
                            // the lower edge of the screen as a sheet.
                            loginDialog?.window?.setGravity(Gravity.BOTTOM)

                        }
                    }

                //登录弹窗展示
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_LOGINPAGE_SW, "$mLiteSource", EventParams.getProperty("1"))

                // Only the centered variant blocks back and outside touches. The bottom one can be
                // dismissed that way, and its dismiss listener then finishes the activity.
                if (!isBottomDialog) {
                    loginDialog?.setCancelable(false)
                    loginDialog?.setCanceledOnTouchOutside(false)
                }

                val mTvWelcome = contentView.findViewById<TextView>(R.id.welcomTv)
                mTvWelcome.text = "登录领金币，提现就能花"

                val phoneNum = contentView.findViewById<TextView>(R.id.phoneNumber)
                phoneNum.text = securityPhone
                val mTvOtherLogin = contentView.findViewById<TextView>(R.id.tvProtocolName)
                mTvOtherLogin.text =
                    MJOneKeyLoginManager.getInstance().getOperatorStr(operator)
                // 协议选择
                val cbTreaty = contentView.findViewById<CheckBox>(R.id.cbTreaty)
                // 文字部分
                val mTvCheckBox = contentView.findViewById<TextView>(R.id.tvCheckbox)
                // 文字
                val ss = SpannableStringBuilder()
                // The span offsets count chars of this literal, which ends at index 24. With
                // exclusive ends, 11 to 17 covers the first bracketed agreement title at 11 to 16,
                // and 18 to 24 covers the second at 18 to 23. privacyName starts at 25. Changing
                // the text means recounting all three ranges.
                ss.append("同意以下内容：墨迹天气《服务协议》、《隐私政策》和" + privacyName)
                ss.setSpan(
                    AgreementClickableSpan(
                        resources.getColor(R.color.moji_blue_05),
                        AGREEMENT_URL_CN
                    ), 11, 17,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ss.setSpan(
                    AgreementClickableSpan(
                        resources.getColor(R.color.moji_blue_05),
                        PRIVACY_URL_CN
                    ), 18, 24,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The third link is added only for a non-empty privacyName, so the !! below never
                // sees null. Its range ends at 25 plus the length: a 10-char name spans 25 to 35.
                if (!TextUtils.isEmpty(privacyName)) {
                    ss.setSpan(
                        AgreementClickableSpan(
                            resources.getColor(R.color.moji_blue_05),
                            privacyUrl
                        ), 25, 25 + privacyName!!.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                mTvCheckBox.text = ss
                mTvCheckBox.highlightColor = resources.getColor(R.color.transparent)
                // LinkMovementMethod makes the clickable spans react to taps, and the transparent
                // highlight hides the tap color.
                mTvCheckBox.movementMethod = LinkMovementMethod.getInstance()
                mTvCheckBox.text = ss
                // 使用本机号码登录
                val okBtn = contentView.findViewById<View>(R.id.tvLogBtn)

                // A non-null copy captured for the close listener. If loginDialog were null, the
                // !! would throw, and the surrounding catch would turn that into the SMS fallback.
                val loginDialogWeakReference = loginDialog!!
                contentView.findViewById<View>(R.id.mCloseView).setOnClickListener(object :
                    View.OnClickListener {
                    // Close logs value "2" under the variant's click tag and reports a cancelled
                    // result. The dismiss above has already triggered the listener that finishes
                    // the activity.
                    override fun onClick(v: View) {
                        loginDialogWeakReference.dismiss()
                        MJLogger.i("LoginByOneKeyActivity", "一键登录页关闭点击")
                        //登录弹窗关闭点击
                        val eventTag = if (isBottomDialog)
                            EVENT_TAG.MAIN_COIN_LOGIN_EPRELOGINFLOATING_CK
                        else
                            EVENT_TAG.MAIN_COIN_LOGIN_EPRELOGINWINDOWS_CK
                        EventManager.getInstance().notifEvent(eventTag, "2")

                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                })


                // Acts only when Utils.canClick() allows it, and only when the consent box is
                // ticked. Otherwise a toast asks the user to agree. A ticked box logs value "1"
                // and requests a token. Code 1 hands token, opToken and operator to
                // loginByShanyanToken; any other code closes the loading dialog, logs the failure
                // event and falls back.
                okBtn.setOnClickListener {
                    if (Utils.canClick()) {
                        if (cbTreaty.isChecked) {
                            //显示loading
                            showLoadingDialog()
                            val eventTag2 = if (isBottomDialog)
                                EVENT_TAG.MAIN_COIN_LOGIN_EPRELOGINFLOATING_CK
                            else
                                EVENT_TAG.MAIN_COIN_LOGIN_EPRELOGINWINDOWS_CK
                            EventManager.getInstance().notifEvent(eventTag2, "1")
                            MJOneKeyLoginManager.getInstance().getLoginTokenStatus(object :
                                MJOneKeyLoginManager.TokenCallBack {
                                override fun getLoginTokenStatus(code: Int, token: String?, opToken: String?, operator: String?) {
                                    if (code == 1) {
                                        loginByShanyanToken(token, opToken, operator)
                                    } else {
                                        loadingDialog?.dismiss()
                                        //ep异常的打点
                                        EventManager.getInstance()
                                            .notifEvent(EVENT_TAG.MAIN_LOGIN_ME_EPRELOGINONFAILED_SW)
                                        if (loadingDialog != null && loadingDialog!!.isShowing) {
                                            loadingDialog?.dismiss()
                                        }
                                        jumpToSnsCodeLogin(false)
                                    }
                                }
                            })
                        } else {
                            ToastUtil.showToast(
                                this,
                                R.string.please_tick_agree_userservice_agreement
                            )
                        }
                    }
                }

                // The other-login link logs value "3" and passes true, so even the bottom variant
                // opens SMS login instead of just closing.
                contentView.findViewById<View>(R.id.tvOtherLogin).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View) {
                        if (Utils.canClick()) {
                            MJLogger.i(
                                "LoginByOneKeyActivity",
                                "一键登录页其他登录点击"
                            )
                            val eventTag3 = if (isBottomDialog)
                                EVENT_TAG.MAIN_COIN_LOGIN_EPRELOGINFLOATING_CK
                            else
                                EVENT_TAG.MAIN_COIN_LOGIN_EPRELOGINWINDOWS_CK
                            EventManager.getInstance().notifEvent(eventTag3, "3")
                            jumpToSnsCodeLogin(true)
                        }
                    }
                })

                // Every way the dialog closes ends the activity. If no result was set earlier,
                // Android's default RESULT_CANCELED applies.
                loginDialog?.setOnDismissListener {
                    finish()
                }
                loginDialog?.show()
            } catch (e: Exception) {
                e.printStackTrace()
                jumpToSnsCodeLogin(false)
            }

        } else {
            //ep异常的打点
            EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_EPRELOGINONFAILED_SW)
            jumpToSnsCodeLogin(false)
        }
    }

    /*
     * 闪验登录
     */
    private fun loginByShanyanToken(token: String?, opToken: String?, operator: String?) {

        // JSONObject.put with a null value removes the key, so a missing token or operator is
        // simply left out of the body. The body goes to the presenter along with mFrom and 10.
        var requestBodyJson: JSONObject? = null
        try {
            requestBodyJson = JSONObject()
            requestBodyJson.put("token", token)
            requestBodyJson.put("opToken", opToken)
            requestBodyJson.put("operator", operator)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        /**
         * 登录
         */
        if (requestBodyJson != null) {
            presenter.loginByShanyan(requestBodyJson, mFrom, 10)
        } else {
            ToastTool.showToast("参数解析错误")
            onLoginFailed()
        }
    }

    override fun setUpView() {

    }

    /**
     * startTime measures how long the SDK takes to answer, for the log. The callback closes the
     * loading dialog and hands every field, including the code, to showLoginDialog.
     */
    private fun requestPhoneInfo() {
        val startTime = System.currentTimeMillis()
        MJOneKeyLoginManager.getInstance().getPhoneInfoStatus(object : MJOneKeyLoginManager.PhoneInfoCallBack {
            override fun getPhoneInfoStatus(
                code: Int,
                securityPhone: String?,
                operator: String?,
                privacyName: String?,
                privacyUrl: String?
            ) {
                loadingDialog?.dismiss()
                MJLogger.i("LoginByOneKeyActivity", "Mob验证获取预取号所需时间${System.currentTimeMillis() - startTime}")
                showLoginDialog(code, securityPhone, operator, privacyName, privacyUrl)
            }
        })
    }

    /**
     * false means the SDK step failed, and true means the user asked for another method. On the
     * bottom variant, false only closes the sheet and finishes. Otherwise this activity's intent
     * and the three flags held by the base class are forwarded to the SMS route under
     * REQUEST_CODE_NORMAL_LOGIN.
     */
    private fun jumpToSnsCodeLogin(needChangeOtherLogin: Boolean) {
        if (!needChangeOtherLogin && isBottomDialog) {
            loginDialog?.dismiss()
            finish()
            return
        }
        val mIntent = intent
        val postcard = MJRouter.getInstance().build("login/snsCode")
        // Nothing is started when the postcard or its extras are null, or when the launching
        // intent has no extras; in the latter case the activity is finished without redirecting.
        postcard?.extras?.let {
            val intent = this@LoginByOneKeyActivity.intent
            if (intent?.extras != null) {
                postcard.withIntent(mIntent ?: Intent())
                    .withInt("hide_skip", mHideSkip)
                    .withInt("direct_close", mDirectClose)
                    .withInt("bind_mobile", mBindMobile)
                    .start(this@LoginByOneKeyActivity, REQUEST_CODE_NORMAL_LOGIN)
            } else {
                MJLogger.i(
                    "LoginByOneKeyActivity",
                    "intent bundle is null, stop opening LoginByOneKeyActivity"
                )
                finish()
            }
        }
    }

    /**
     * Grants the SDK policy first, then shows the loading dialog, which stays up until the
     * phone-info callback dismisses it.
     */
    private fun startOneKeyLogin() {
        //mob同意协议
        MJOneKeyLoginManager.getInstance().submitPolicyGrantResult(true)
        showLoadingDialog()
        requestPhoneInfo()
    }

    /**
     * Reuses one loading dialog across both waits. It ignores back and outside touches, so only
     * code paths close it. The isShowing check prevents a second show call.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog =
                MJDialogLoadingControl.Builder(this).loadingMsg(getString(R.string.mjc_ready_to_login))
                    .cancelable(false).canceledOnTouchOutside(false).build()

        }
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    override fun onErrorShow(msg: String?) {
        // Null messages are dropped silently; others appear as a text tip.
        msg ?: return
        MJTipHelper.showTextTip(this, msg)
    }

    override fun getValidateCodeSuccess(result: MJBaseRespRc?) {

    }

    /**
     * Failure and success both close both dialogs and finish; they differ only in the result code
     * they set.
     */
    override fun onLoginFailed() {
        super.onLoginFailed()
        loadingDialog?.dismiss()
        loginDialog?.dismiss()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun saveUserInfoSuccess(userInfo: UserInfo?) {
        super.saveUserInfoSuccess(userInfo)
        loadingDialog?.dismiss()
        loginDialog?.dismiss()
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * 一进来就去开启登录，不需要初始化此view
     */
    override fun initSnsCodeLoginView() {

    }

    override fun getResLayoutId(): Int {
        return R.layout.activity_account_login_one_key
    }

    override fun checkEvent() {
        super.checkEvent()
        // A missing or blank "newliveview_login_value" extra is logged as "6".
        val eventValue = intent?.getStringExtra("newliveview_login_value")
        val eventLogin = if (eventValue.isNullOrBlank()) "6" else eventValue
        EventManager.getInstance()
            .notifEvent(EVENT_TAG.NEWLIVEVIEW_LOGIN, eventLogin)
    }

    override fun eventLoginSuccess(event: BusEventCommon.LoginSuccessEvent?) {
        super.eventLoginSuccess(event)
        EventManager.getInstance().notifEvent(EVENT_TAG.NEWLIVEVIEW_LOGIN_SUCCESS_SW)
    }

    /**
     * Called from onCreate before login starts, so isBottomDialog is already set when a dialog is
     * built.
     */
    override fun initParams() {
        super.initParams()
        isBottomDialog = intent?.getBooleanExtra("is_bottom", false) ?: false
        MJLogger.i("LoginByOneKeyActivity", "is bottom:$isBottomDialog")
    }

    override fun useDefaultPendingTransition(): Boolean {
        return false
    }

    /**
     * Only the SMS-login request is handled. The loading dialog is dropped (null makes
     * showLoadingDialog build a fresh one), and the SMS screen's result code and data are passed
     * on unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_NORMAL_LOGIN) {
            loadingDialog?.dismiss()
            loadingDialog = null
            loginDialog?.dismiss()
            setResult(resultCode, data)
            finish()
        }
    }

    /**
     * Order matters here: font scale is reset first, initParams sets the variant flag, and only
     * then does the login flow start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (resources != null) {
            val res = resources
            // A system scale such as 1.3 is changed in place to 1.0 on this activity's resources,
            // so the dialog layouts ignore the user's font size.
            if (res.configuration.fontScale != 1.0f) { // 非默认值
                val newConfig: Configuration = res.configuration
                newConfig.fontScale = 1.0f
                res.updateConfiguration(newConfig, res.displayMetrics)
            }
        }
        initParams()
        viewType = 4
        loginSource = intent?.getStringExtra("login_source")
        // When the process preference turns one-click login off, the SDK is never touched and the
        // flow goes straight to the fallback.
        if (!ProcessPrefer().getOneClickLogin()) {
            MJLogger.i("LoginByOneKeyActivity", "基础配置不支持一键登录")
            // 基础配置不支持一键登录
            jumpToSnsCodeLogin(false)
        } else {
            startOneKeyLogin()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Logs a failure event whenever the screen closes with no logged-in account, then clears
        // the checking flag that the bottom variant also clears when it is shown.
        if (!AccountProvider.getInstance().isLogin) {
            EventManager.getInstance().notifEvent(EVENT_TAG.NEWLIVEVIEW_LOGIN_FAIL_SW)
        }
        LoginGuideHelper.setIsCheckingLogin(false)

    }
}
