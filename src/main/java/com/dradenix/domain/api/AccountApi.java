/*
 * Gives account operations as one-call methods. Each method builds a single request object from
 * its arguments and calls execute with the caller's callback, so results arrive only through those
 * callbacks. The class keeps no fields and needs no call order. The six profile setters all go
 * through setUserInfo with a fixed field key, and two pairs of overloads choose different request
 * constructors.
 */
package com.dradenix.domain.api;

import com.dradenix.http.ugc.account.AccountValidateRequest;
import com.dradenix.http.ugc.account.BindMobileRequest;
import com.dradenix.http.ugc.account.BindPhoneRequest;
import com.dradenix.http.ugc.account.BindSetPasswordRequest;
import com.dradenix.http.ugc.account.GetInfoRequest;
import com.dradenix.http.ugc.account.GetSMSCodeBySnsIdRequest;
import com.dradenix.http.ugc.account.GetValidateCodeRequest;
import com.dradenix.http.ugc.account.LoginBySMSCodeRequest;
import com.dradenix.http.ugc.account.LoginRequest;
import com.dradenix.http.ugc.account.ModifyPassWordRequest;
import com.dradenix.http.ugc.account.ResetPasswordRequest;
import com.dradenix.http.ugc.account.SendEmailForFindPassRequest;
import com.dradenix.http.ugc.account.SetUserInfoRequest;
import com.dradenix.http.ugc.account.ValidateRequest;
import com.dradenix.http.ugc.bean.account.BindMobileBean;
import com.dradenix.http.ugc.bean.account.LoginParams;
import com.dradenix.http.ugc.bean.account.LoginResultEntity;
import com.dradenix.http.ugc.bean.account.SMSCodeByUserIdResultEntity;
import com.dradenix.http.ugc.bean.account.UserInfoEntity;
import com.dradenix.http.ugc.bean.account.ValidateResultEntity;
import com.dradenix.http.upload.UploadImage;
import com.dradenix.requestcore.MJBaseRequest;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.tool.log.MJLogger;

import java.io.File;

import org.json.JSONObject;

public class AccountApi {

    public void bindPhone(String loginTicket, String phone, MJCallbackBase<MJBaseRespRc> callback) {
        new BindPhoneRequest(loginTicket, phone).execute(callback);
    }

    /**
     * Despite the method name, this sends a BindMobileRequest with the phone and SMS code.
     */
    public void bindSetPasPhone(String phone, String smsCode, MJHttpCallback<BindMobileBean> callback) {
        new BindMobileRequest(phone, smsCode).execute(callback);
    }

    public void getInfo(int appId, String userId, String snsId, MJCallbackBase<UserInfoEntity> callback) {
        new GetInfoRequest(appId, userId, snsId).execute(callback);
    }

    /**
     * The scene and type integers are passed through to GetSMSCodeBySnsIdRequest unchanged.
     */
    public void getSMSCodeBySnsId(String userId, String appName, int scene, int type, MJCallbackBase<SMSCodeByUserIdResultEntity> callbackBase) {
        new GetSMSCodeBySnsIdRequest(userId, appName, scene, type).execute(callbackBase);
    }

    public void getValidateCode(String mobile, MJHttpCallback<MJBaseRespRc> callback) {
        new GetValidateCodeRequest(mobile).execute(callback);
    }

    public void login(LoginParams params, String source, MJHttpCallback<LoginResultEntity> callback) {
        new LoginRequest(params, source).execute(callback);
    }

    public void loginBySMSCode(String smsCode, String smsTicket, MJHttpCallback<LoginResultEntity> callback) {
        new LoginBySMSCodeRequest(smsCode, smsTicket).execute(callback);
    }

    /**
     * Reuses LoginRequest, but through its JSONObject constructor instead of LoginParams.
     */
    public void loginByShanyan(JSONObject params, String source, MJHttpCallback<LoginResultEntity> callback) {
        new LoginRequest(params, source).execute(callback);
    }

    public void modifyPassWord(String oldPass, String newPass, MJCallbackBase<MJBaseRespRc> callback) {
        new ModifyPassWordRequest(oldPass, newPass).execute(callback);
    }

    public void resetPassword(String smsCodeTicket, String smsCode, String passwd, MJCallbackBase<MJBaseRespRc> callback) {
        new ResetPasswordRequest(smsCodeTicket, smsCode, passwd).execute(callback);
    }

    public void sendEmailForFindPass(String email, MJHttpCallback<String> callback) {
        // Keeps the request in a local so the account can be logged before execute is called.
        final MJBaseRequest<String, String> request = new SendEmailForFindPassRequest(email);
        MJLogger.i("sendEmailForFindPass", "account is " + email);
        request.execute(callback);
    }

    public void setPassword(String password, String ticket, MJHttpCallback<MJBaseRespRc> callback) {
        new BindSetPasswordRequest(password, ticket).execute(callback);
    }

    /**
     * Each of these setters differs only in the key string it passes, here "birth".
     */
    public void setUserBirth(String birthValue, MJCallbackBase<MJBaseRespRc> callback) {
        setUserInfo("birth", birthValue, callback);
    }

    public void setUserEmail(String email, MJCallbackBase<MJBaseRespRc> callback) {
        setUserInfo("email", email, callback);
    }

    public void setUserFace(String faceUrl, MJHttpCallback<MJBaseRespRc> callback) {
        setUserInfo("face", faceUrl, callback);
    }

    public void setUserNick(String nickValue, MJCallbackBase<MJBaseRespRc> callback) {
        setUserInfo("nick", nickValue, callback);
    }

    public void setUserSex(String sexValue, MJCallbackBase<MJBaseRespRc> callback) {
        setUserInfo("sex", sexValue, callback);
    }

    public void setUserSign(String signValue, MJCallbackBase<MJBaseRespRc> callback) {
        setUserInfo("sign", signValue, callback);
    }

    /**
     * Callers pass MJCallbackBase here, and that compiles only because MJCallbackBase is
     * assignable to MJHttpCallback.
     */
    private void setUserInfo(String key, String value, MJHttpCallback<MJBaseRespRc> callback) {
        new SetUserInfoRequest(key, value).execute(callback);
    }

    public void uploadUserFace(File filePath, MJHttpCallback<String> callbackBase) {
        // The upload goes through UploadImage with the file and a fixed endpoint, not through a
        // request class.
        final UploadImage upLoadImageEntity = new UploadImage(filePath, "https://ugcup.api.example/sns/UploadUserFace");
        upLoadImageEntity.execute(callbackBase);
    }

    public void validate(String loginTicket, String validateCode, MJCallbackBase<ValidateResultEntity> callback) {
        new ValidateRequest(loginTicket, validateCode).execute(callback);
    }

    public void validateAccount(String account, MJHttpCallback<ValidateResultEntity> callback) {
        new AccountValidateRequest(account).execute(callback);
    }

    /**
     * An overload of getValidateCode that also passes streamTime to the request.
     */
    public void getValidateCode(String mobile, long streamTime, MJHttpCallback<MJBaseRespRc> callback) {
        new GetValidateCodeRequest(mobile, streamTime).execute(callback);
    }

    /**
     * Same arguments as the other resetPassword; Java picks this overload when the callback's
     * static type is MJHttpCallback rather than MJCallbackBase.
     */
    public void resetPassword(String snsIdTicket, String vcode, String psd, MJHttpCallback<MJBaseRespRc> callback) {
        new ResetPasswordRequest(snsIdTicket, vcode, psd).execute(callback);
    }
}
