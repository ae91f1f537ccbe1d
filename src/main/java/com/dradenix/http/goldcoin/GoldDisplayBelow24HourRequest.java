/*
 * Request for task/taskInfo that always sends the given task number as task_num. It is posted as
 * POST_JSON with a DefaultEncryptParamImpl, and the reply maps onto
 * GoldReceiveBelow24HourDataResp.
 */
package com.dradenix.http.goldcoin;

import com.dradenix.http.goldcoin.bean.GoldReceiveBelow24HourDataResp;
import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;

public class GoldDisplayBelow24HourRequest extends GoldBaseRequest<GoldReceiveBelow24HourDataResp> {

    public GoldDisplayBelow24HourRequest(int taskNum) {
        super("task/taskInfo");
        addKeyValue("task_num", taskNum);
    }

    @Override
    protected MJMethod method() {
        return new POST_JSON(new DefaultEncryptParamImpl());
    }
}
