/*
 * Serializable record for one feed item, with article, banner, topic and video-size fields side by
 * side in one flat set of public fields. Since one class covers all these kinds, many fields stay
 * at their defaults for any single item.
 */
package com.dradenix.http.fdsapi.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ZakerBaseFeed implements Serializable {
    public long feed_id;
    // 颜色（实验数据）
    public String color;
    public String feed_title;
    public String title;
    public String nick;
    public String content;
    public String content_source;
    public String source;
    public String feed_desc;
    public String h5_url;
    public long publish_time;
    public int video_w;
    public int video_h;
    public int is_h5;
    public String feed_url;
    public String full_feed_url;
    public String full_icon_url;
    public String icon;
    public int praise_number;
    public int comment_number;
    public long banner_id;
    public int banner_width;
    public int banner_height;
    public String banner_url;
    public String full_banner_url;
    public int weight;
    public int showCount;
    public int forumId;
    public int replyNum;
    public String showName;
    public String showNameColor;
    public String name;
    // 栏目id
    public long id;
    public int tag;
    public int flag;
    public int type;
    public boolean clicked;
    // 是否是上次点击位置（实验数据）
    public boolean is_last_position;
    // 详情页返回推荐理由（实验数据）
    public String rec_json;
    // 文章评论数
    public int comment_count;
    public long createTime;
    /**
     * Starts as an empty list, unlike topic_list, which is null until assigned.
     */
    public ArrayList<Image> image_list = new ArrayList<Image>();
    // 实验数据，数据标记
    public int reco_type;
    public long previous_feed_id;
    public long next_feed_id;
    public ArrayList<ZakerTopic> topic_list;
    public long create_time;

    /**
     * Typed FeedExpand object, held separately from the raw feed_expand string below.
     */
    public FeedExpand feedExpand;

    public String feed_expand;

    public int browse_number;
    public int show_type;
    public int width;
    public int height;
    public int category_id;
    public int from_type;
    public boolean is_praise;
    // 标题左边显示图片
    public String tag_new;

    public String native_param;

    public int sup_comment;
    public int sup_praise;
    public int wap_type;
    public int subject_cmcount;
    public int subject_type;

    /**
     * A non-static inner class, so each topic holds a reference to its enclosing ZakerBaseFeed;
     * serializing a topic therefore also needs the outer class to be Serializable, which it is.
     */
    public class ZakerTopic implements Serializable {

        public String face;
        public String nick;
        public String content;
        public int replyNum;
        public long id;
    }

    /**
     * Each image keeps both full_image_url and image_url, plus a width and a height.
     */
    public class Image implements Serializable {

        public String full_image_url;
        public String image_url;
        public int image_width;
        public int image_height;

    }

}
