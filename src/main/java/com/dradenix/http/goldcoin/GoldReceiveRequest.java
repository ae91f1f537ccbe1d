/*
 * Request to show/receiveGold that sends gold_index, gold, is_double and receive_detail_id. It is
 * posted as POST_JSON with a DefaultEncryptParamImpl and parses a GoldReceiveDataResp.
 */
package com.dradenix.http.goldcoin;

import com.dradenix.http.goldcoin.bean.GoldReceiveDataResp;
import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;

public class GoldReceiveRequest extends GoldBaseRequest<GoldReceiveDataResp> {

    public GoldReceiveRequest(int gold_index, int gold, int is_double, long receive_detail_id) {
        super("show/receiveGold");
        addKeyValue("gold_index", gold_index);
        addKeyValue("gold", gold);
        addKeyValue("is_double", is_double);
        addKeyValue("receive_detail_id", receive_detail_id);
    }

    @Override
    protected MJMethod method() {
        return new POST_JSON(new DefaultEncryptParamImpl());
    }

    /**
     * Sends the same four keys as the first constructor, plus task_num unless taskNum is -1. So
     * taskNum -1 sends four keys, while taskNum 3 sends five with task_num=3.
     */
    public GoldReceiveRequest(int gold_index, int gold, int is_double, long receive_detail_id, int taskNum) {
        super("show/receiveGold");
        addKeyValue("gold_index", gold_index);
        addKeyValue("gold", gold);
        addKeyValue("is_double", is_double);
        addKeyValue("receive_detail_id", receive_detail_id);
        if (taskNum != -1)
            addKeyValue("task_num", taskNum);
    }
}
