/*
 * One task from the task list, bound to JSON keys by Gson. It holds the kind, status, number,
 * title, description, gold reward, double value, and progress as process_cur out of process_total.
 */
package com.dradenix.http.goldcoin.bean;

import com.google.gson.annotations.SerializedName;

public class Task {

    /**
     * ”type” 1.每日任务 2.新手任务
     */
    @SerializedName("type")
    public int type;

    // 0进行中 1可以领取 2.已领取
    @SerializedName("status")
    public int status;

    @SerializedName("task_num")
    public int task_num;

    @SerializedName("task_title")
    public String task_title;

    @SerializedName("task_desc")
    public String task_desc;

    @SerializedName("gold_num")
    public int gold_num;

    @SerializedName("double_val")
    public int double_val;

    @SerializedName("process_total")
    public int process_total;

    @SerializedName("process_cur")
    public int process_cur;

    /**
     * Reads only the type code: 2 returns true, so a daily task with type 1 returns false.
     */
    public boolean isNoviceTask(){
        return 2 == type;
    }
}
