/*
 * Request that claims a task's gold on task/rewardGold, posted as POST_JSON with a
 * DefaultEncryptParamImpl and parsed into GoldRewardResp.
 */
package com.dradenix.http.goldcoin;

import com.dradenix.http.goldcoin.bean.GoldRewardResp;
import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;

public class TaskRewardGoldRequest extends GoldBaseRequest<GoldRewardResp> {

    /**
     * Sends task_num as the given String and no type key.
     */
    public TaskRewardGoldRequest(String taskNum) {
        super("task/rewardGold");
        addKeyValue("task_num", taskNum);
    }

    @Override
    protected MJMethod method() {
        return new POST_JSON(new DefaultEncryptParamImpl());
    }

    /**
     * Sends task_num as an int, and passes the double_val argument under the key type rather than
     * double_val.
     */
    public TaskRewardGoldRequest(int task_num, int double_val) {
        super("task/rewardGold");
        addKeyValue("task_num", task_num);
        addKeyValue("type", double_val);
    }
}
