package com.dradenix.push;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Gson target. Every field is a String, and keys missing from the JSON stay null.
 */
public class PushData implements Serializable {
    public String name; //标识属于哪种类型的推送
    public String image; //大图地址
    public String icon; //小图
    public String native_param; //本地格式传递附带数据
    public String file; //文件下载地址
    public String is_ope;   //灰度字段
    public String taskid;   // 标记push信息的taskid，用于统计push到达
    public String messageid; //标记push信息的messageid，用于数据统计
    public String alert; //消息摘要
    public String feedid; //消息ID
    public String cityid; // 推送内容所属的城市ID
    public String recommendtitle; //头条推荐 title
    public String topicid;  //专题id
    public String msgType; //二分类标示，用于统计
    public String h5;  //h5推送地址
    public String pid;  //推送位ID
    public String title;    //通知标题

    /***
     * 根据push tag 获得对应的pushtype
     *
     * @return
     */
    public PushType getPushTypeByTag(String pushTypeTag) {
        // An empty or all-digit tag gives null without scanning. A null tag must not be passed in.
        // This is the same lookup as PushType.getPushTypeByTag.
        if (TextUtils.isDigitsOnly(pushTypeTag)) {
            return null;
        }
        for (PushType pushType : PushType.values()) {
            if (pushType.getTag().equals(pushTypeTag)) {
                return pushType;
            }
        }
        return null;
    }
}
