/*
 * Device registration response that adds ids, their registration times and a status to the base
 * fields.
 */
package com.dradenix.http.weather.entity;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 设备注册结果：udid 为设备 id，uaid 为用户设备关联 id，时间为毫秒；status 为 1 表示新设备
 */
public class RegisterResp extends MJBaseRespRc {
    public String udid;
    public long udidRegTime;
    public String pid;
    public String uaid;
    public long uaidRegTime;
    public int status;

    @Override
    public String toString() {
        // Appends each of its own fields after the base class's text, so a log shows both; unset
        // fields print as null or 0.
        return super.toString() + ", udid:" + udid + ", udidRegTime:" + udidRegTime + ", pid:" + pid
                + ", uaid:" + uaid + ", uaidRegTime:" + uaidRegTime + ", status:" + status;
    }
}
