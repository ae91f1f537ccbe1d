/*
 * Entity for a list of similar-recommendation items, each with title, URL, counters, images and
 * video width and height.
 */
package com.dradenix.http.fdsapi.entity;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 详情相似推荐列表
 */

public class SimilarRecommendList extends MJBaseRespRc {

    /**
     * Starts as an empty list, so it is non-null unless reassigned.
     */
    public ArrayList<Item> list = new ArrayList<Item>();

    public class Item implements Serializable {
        public long feed_id;
        public int show_type;
        public String tag_new;
        public String feed_title;
        public String full_feed_url;
        public String source;
        public String time;
        public int browse_number;
        public int comment_number;
        public ArrayList<Image> image_info;
        public String rec_json;
        public String feed_expand;
        public int video_w;
        public int video_h;
        /**
         * Defaults to -1 rather than Java's 0, so an index of 0 can be told apart from one never
         * set.
         */
        public int adIndex = -1;
        public Expand expand;

        public class Image implements Serializable {

            public String full_image_url;

        }

        /**
         * Expand declares no fields, so it carries no data.
         */
        public class Expand implements Serializable {


        }
    }

}
