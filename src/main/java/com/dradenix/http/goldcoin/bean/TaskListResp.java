/*
 * Reply of task/taskList: the Task entries, the server time, today's gold and the fee flag, each
 * bound to its JSON key by SerializedName.
 */
package com.dradenix.http.goldcoin.bean;

import com.google.gson.annotations.SerializedName;
import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.List;

public class TaskListResp extends MJBaseRespRc {

    @SerializedName("task_list")
    public List<Task> task_list;

    @SerializedName("current_time")
    public long current_time;

    @SerializedName("today_gold")
    public long today_gold;

    @SerializedName("convert_fee")
    public int convert_fee;
}
