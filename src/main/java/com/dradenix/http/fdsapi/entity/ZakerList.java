/*
 * Every list field is uninitialized, so any section the response lacks stays null; readers must
 * null-check each list before iterating, and is_current defaults to 0.
 */
package com.dradenix.http.fdsapi.entity;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.ArrayList;

/**
 * 资讯流一页：banner、置顶、正文列表及广场/话题列表；page_cursor 用于翻页，is_current 非 0 表示已是最新
 */
public class ZakerList extends MJBaseRespRc {
    public String page_cursor;
    public int is_current;
    public ArrayList<ZakerBaseFeed> recommend_banner_list;
    public ArrayList<ZakerBaseFeed> top_list;
    public ArrayList<ZakerBaseFeed> feed_list;
    public ArrayList<ZakerBaseFeed> mq_square_recommend_list;
    public ArrayList<ZakerBaseFeed> mq_square_list;
    public ArrayList<ZakerBaseFeed> mq_topic_list;
}
