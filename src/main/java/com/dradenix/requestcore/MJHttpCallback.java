/*
 * Links request completion to subscriber hooks: onRequestDone runs onConvertNotUI on the
 * completing thread before check, and onRequestFailure leads to onFailed. Subclasses can override
 * check to validate the entity before onSuccess.
 */
package com.dradenix.requestcore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 1、返回实体，也就是M从网络请求实体出发，经过转换，最后的实体<br/>
 * 2、回调在创建时所在线程的Looper上进行，无Looper时直接回调<br/>
 */
public abstract class MJHttpCallback<M> {

    /**
     * 部分请求在子线程中发起，则无法初始化 mHandler，需要在该类中进行处理，防止因异常导致发送不出
     * 其中 true-> 使用 HandlerLooper 进行消息回调
     * false-> 直接进行回调
     */
    private boolean hasInitLooper = true;

    /**
     * Null when the callback is built on a thread without a Looper, and used only while
     * hasInitLooper is true.
     */
    private CallbackHandler mHandler;

    public MJHttpCallback() {
        Looper temp = Looper.myLooper();
        if (temp != null) {
            mHandler = new CallbackHandler(temp);
            hasInitLooper = true;
        } else {
            hasInitLooper = false;
        }
    }

    protected void onConvertNotUI(M m) {
    }

    protected abstract void onFailed(MJException exception);

    protected abstract void onSuccess(M result);

    protected void check(M m) {
        onSuccess(m);
    }

    void onRequestDone(M m) {
        // Called before any dispatch, so work done here, such as writing a download to disk,
        // finishes before check runs on the Looper.
        onConvertNotUI(m);
        if (hasInitLooper) {//如果初始化就已有looper，则进行消息回调
            Message message = mHandler.obtainMessage();
            message.obj = m;
            message.what = 200;
            mHandler.sendMessage(message);
        } else {//否则直接回调
            check(m);
        }
    }

    void onRequestFailure(MJException exception) {
        if (hasInitLooper) {
            // what keeps the obtainMessage default of 0, and handleMessage treats any what other
            // than 200 as a failure.
            Message message = mHandler.obtainMessage();
            message.obj = exception;
            mHandler.sendMessage(message);
        } else {
            onFailed(exception);
        }
    }

    private class CallbackHandler extends Handler {

        CallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    // Erasure leaves this cast unchecked, so a ClassCastException thrown inside
                    // check or onSuccess becomes CLIENT_ON_SUCCESS_DATA_CONVERT_EXCEPTION. Without
                    // a Looper, check runs directly and gets no such conversion.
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
