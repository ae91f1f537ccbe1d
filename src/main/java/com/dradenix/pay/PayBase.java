/*
 * Base for payment methods; it takes the application context on construction, and subclasses send
 * the purchase request.
 */
package com.dradenix.pay;

import android.content.Context;

import com.dradenix.tool.AppDelegate;

public abstract class PayBase {
    protected Context mContext;

    public PayBase(){
        super();
        mContext= AppDelegate.getAppContext();
    }
    /**
     * 获取参数并发送购买请求，完成支付
     */
    protected abstract void getParamsAndPayPost(String params);
}
