/*
 * Abstract callback for an entity M whose check step forwards to onSuccess unless a subclass
 * overrides it. Its inner Handler sends messages with what 200 to check and all other messages,
 * with the MJException they carry, to onFailed.
 */
package com.dradenix.requestcore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.CallSuper;

/**
 * M 是上层得到的实体
 */

public abstract class MJBaseHttpCallback<M> {

    public MJBaseHttpCallback() {
        Looper temp = Looper.myLooper();
        if (temp != null) {
            new BaseCallbackHandler(temp);
        }
    }

    @CallSuper
    protected void onConvertNotUI(M t) {
    }

    protected abstract void onFailed(MJException exception);

    protected abstract void onSuccess(M t);

    protected void check(M t) {
        onSuccess(t);
    }

    private class BaseCallbackHandler extends Handler {

        BaseCallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                // Erasure leaves the cast itself unchecked, so a ClassCastException only surfaces
                // from code inside check or onSuccess; it is then reported as
                // CLIENT_ON_SUCCESS_DATA_CONVERT_EXCEPTION.
                try {
                    check((M) msg.obj);
                } catch (ClassCastException e) {
                    onFailed(new MJException(IStatusHttp.ClientStatus.CLIENT_ON_SUCCESS_DATA_CONVERT_EXCEPTION, e));
                }
            } else {
                onFailed((MJException) msg.obj);
            }
        }
    }
}
