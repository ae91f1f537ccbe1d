/*
 * Parameterless request for task/taskList, posted as POST_JSON with a DefaultEncryptParamImpl. The
 * reply fills TaskListResp with Task entries and today's gold.
 */
package com.dradenix.http.goldcoin;

import com.dradenix.http.goldcoin.bean.TaskListResp;
import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;

public class TaskListRequest extends GoldBaseRequest<TaskListResp> {
    public TaskListRequest() {
        super("task/taskList");
    }

    @Override
    protected MJMethod method() {
        return new POST_JSON(new DefaultEncryptParamImpl());
    }
}
