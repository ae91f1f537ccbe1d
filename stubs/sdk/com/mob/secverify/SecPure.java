// Stand-in for the one-key login vendor SDK (com.mob.secverify.SecPure), which no registry serves.
// There is no carrier here: the SIM's number is a setting of the run.
//   -Dstub.secverify.phone=13800138000    the phone number of the "SIM" (unset: both calls fail)
//   -Dstub.secverify.operator=CMCC         CMCC, CUCC or CTCC (default CMCC)
// preVerify answers with the masked number (138****8000); verify with a fresh token and opToken
// (the token "stub-token-<number>-<id>" lets the sign-in stand-in find the number, as a carrier would).
// Both fail (VerifyException) when no number is set or the privacy policy was not granted
// (MobSDK.submitPolicyGrantResult). Answers come on the main looper, as the SDK's do.
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;
import com.mob.secverify.common.callback.OperationCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;

import java.util.UUID;

public class SecPure {
    public static final String PROPERTY_PHONE = "stub.secverify.phone";
    public static final String PROPERTY_OPERATOR = "stub.secverify.operator";

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void preVerify(final OperationCallback<PreVerifyResult> callback, boolean forceCache) {
        answer(callback, new Answer<PreVerifyResult>() {
            @Override
            public PreVerifyResult make(String phone, String operator) {
                String masked = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
                return new PreVerifyResult(masked, operator,
                        new PreVerifyResult.UiElement("认证服务条款", "https://agreement.example/secverify.html"));
            }
        });
    }

    public static void verify(final OperationCallback<VerifyResult> callback) {
        answer(callback, new Answer<VerifyResult>() {
            @Override
            public VerifyResult make(String phone, String operator) {
                return new VerifyResult("stub-token-" + phone + "-" + UUID.randomUUID(), "stub-optoken-" + UUID.randomUUID(), operator);
            }
        });
    }

    private interface Answer<T> {
        T make(String phone, String operator);
    }

    private static <T> void answer(final OperationCallback<T> callback, final Answer<T> answer) {
        if (callback == null) {
            return;
        }
        final String phone = System.getProperty(PROPERTY_PHONE, "").trim();
        final String operator = System.getProperty(PROPERTY_OPERATOR, "CMCC").trim();
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!MobSDK.isPolicyGranted()) {
                    callback.onFailure(new VerifyException(6001, "privacy policy not granted"));
                } else if (!phone.matches("1\\d{10}")) {
                    callback.onFailure(new VerifyException(6119, "no SIM number set (" + PROPERTY_PHONE + ")"));
                } else {
                    callback.onComplete(answer.make(phone, operator));
                }
            }
        });
    }
}
