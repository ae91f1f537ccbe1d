/*
 * Response entity for the message badge query, built on MJBaseRespRc. Its public int fields carry
 * unread counts per category and three red-dot flags, and its two long fields carry timestamps;
 * all are read directly, with no logic of their own.
 */
package com.dradenix.http.message.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 消息中新消息的数量及是否有红点的标记.
 */

public class NewMessageCount extends MJBaseRespRc {
    public int liview_count;    //我关注的view里有新的消息
    public int moquan_count;    //我的动态里有未读的消息
    public int xiaomo_count;    //达人号有新的消息
    public int praise_count;    //点赞人数增加
    public int followed_count;
    public int video_count;
    public int video_reply_count;
    public int total_count;
    public int comment_count;
    public int feed_count;
    public int at_count;
    public int video_at_count;

    public int redpoint_ring_flag;   //关注信息界面中 有关注的指定用户发布新的动态
    public int redpoint_me_flag;      //发布的动态有新的评论或点赞
    public int redpoint_pd_flag;     //用于个人界面红点提醒

    public int friend_dynamic_count;// 好友动态更新条数，显示user list角标,

    public long last_click_time;    //用户点击了关注信息的时间戳
    public long server_time;    //服务器时间戳
}
