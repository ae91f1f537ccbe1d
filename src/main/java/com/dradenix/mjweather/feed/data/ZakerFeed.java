/*
 * Extends the base feed entity with a session id and ad data, and fills it by copying a
 * ZakerBaseFeed's fields onto an existing instance. buidler does the copy and returns the same
 * object. translateZakerFeed wraps it but returns null when there is no source. Plain assignment
 * copies references, so any object-valued field ends up shared with the source feed rather than
 * duplicated.
 */
package com.dradenix.mjweather.feed.data;

import com.dradenix.http.fdsapi.entity.ZakerBaseFeed;
import com.dradenix.mjad.common.data.AdCommon;

public class ZakerFeed extends ZakerBaseFeed {
    /**
     * Not set by buidler, so it keeps whatever the caller assigned before or after the copy.
     */
    public String sessionId;
    /**
     * Like sessionId, left untouched by the copy.
     */
    public AdCommon adCommon;

    /**
     * Overwrites this instance in place and returns this for chaining. A null source changes
     * nothing but still returns this, so the caller cannot tell that no copy happened.
     */
    public ZakerFeed buidler(ZakerBaseFeed baseFeed) {
        if (baseFeed != null) {
            is_last_position = baseFeed.is_last_position;
            previous_feed_id = baseFeed.previous_feed_id;
            next_feed_id = baseFeed.next_feed_id;
            clicked = baseFeed.clicked;
            banner_height = baseFeed.banner_height;
            banner_url = baseFeed.banner_url;
            banner_width = baseFeed.banner_width;
            category_id = baseFeed.category_id;
            create_time = baseFeed.create_time;
            publish_time = baseFeed.publish_time;
            show_type = baseFeed.show_type;
            praise_number = baseFeed.praise_number;
            feed_desc = baseFeed.feed_desc;
            feed_expand = baseFeed.feed_expand;
            feedExpand = baseFeed.feedExpand;
            feed_id = baseFeed.feed_id;
            feed_title = baseFeed.feed_title;
            feed_url = baseFeed.feed_url;
            flag = baseFeed.flag;
            source = baseFeed.source;
            image_list = baseFeed.image_list;
            weight = baseFeed.weight;
            full_banner_url = baseFeed.full_banner_url;
            full_feed_url = baseFeed.full_feed_url;
            full_icon_url = baseFeed.full_icon_url;
            comment_number = baseFeed.comment_number;
            rec_json = baseFeed.rec_json;
            reco_type = baseFeed.reco_type;
            wap_type = baseFeed.wap_type;
            from_type = baseFeed.from_type;
            sup_comment = baseFeed.sup_comment;
            sup_praise = baseFeed.sup_praise;
            color = baseFeed.color;
            content = baseFeed.content;
            createTime = baseFeed.createTime;
            forumId = baseFeed.forumId;
            icon = baseFeed.icon;
            id = baseFeed.id;
            name = baseFeed.name;
            showCount = baseFeed.showCount;
            showName = baseFeed.showName;
            showNameColor = baseFeed.showNameColor;
            topic_list = baseFeed.topic_list;
            nick = baseFeed.nick;
            replyNum = baseFeed.replyNum;
            content_source = baseFeed.content_source;
            tag = baseFeed.tag;
            tag_new = baseFeed.tag_new;
            type = baseFeed.type;
            is_h5 = baseFeed.is_h5;
            h5_url = baseFeed.h5_url;
            native_param = baseFeed.native_param;
            width = baseFeed.width;
            height = baseFeed.height;
            title = baseFeed.title;
            banner_id = baseFeed.banner_id;
            comment_count = baseFeed.comment_count;
            subject_cmcount = baseFeed.subject_cmcount;
            subject_type = baseFeed.subject_type;
            browse_number = baseFeed.browse_number;
            video_h = baseFeed.video_h;
            video_w = baseFeed.video_w;
        }
        return this;
    }

    /**
     * Unlike buidler, a null source yields null. Otherwise the result is the receiver itself, not
     * a new object, so calling it twice on one instance replaces the first copy's fields.
     */
    public ZakerFeed translateZakerFeed(ZakerBaseFeed zakerBaseFeed) {
        ZakerFeed zakerFeed = null;
        if (zakerBaseFeed != null) {
            zakerFeed = buidler(zakerBaseFeed);
        }
        return zakerFeed;
    }
}
