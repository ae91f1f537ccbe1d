/*
 * Entrance list response. Each region carries layout counts, sort and style, and holds entrance
 * entries with link, picture, corner picture and expand data. Equality looks only at identifying
 * fields: regions compare by name and number, entries by entrance id.
 */
package com.dradenix.http.me;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeServiceEntity extends MJBaseRespRc {

    public List<EntranceRegionResListBean> entrance_region_res_list;

    @Override
    public String toString() {
        return "MeServiceEntity{" +
                "entrance_region_res_list=" + entrance_region_res_list +
                '}';
    }

    public static class EntranceRegionResListBean implements Serializable {

        public int column_show_number;
        public int row_show_number;
        /**
         * Starts as empty rather than null, and equals treats an empty name and a null name as
         * different.
         */
        public String region_name = "";
        public String region_no;
        public int sort;
        public int style_type;
        public ArrayList<EntranceResListBean> entrance_res_list;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // getClass, rather than instanceof, means a subclass instance never equals a plain
            // region.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            EntranceRegionResListBean other = (EntranceRegionResListBean) obj;
            // Both fields are compared null-safely. Layout counts, sort, style and entries are
            // ignored, so two regions named "A" with number "1" are equal even when their entry
            // lists differ.
            return (region_name == null ? other.region_name == null : region_name.equals(other.region_name)) && (region_no == null ? other.region_no == null : region_no.equals(other.region_no));
        }

        @Override
        public String toString() {
            return "EntranceRegionResListBean{" +
                    "column_show_number=" + column_show_number +
                    ", row_show_number=" + row_show_number +
                    ", region_name='" + region_name + '\'' +
                    ", region_no='" + region_no + '\'' +
                    ", sort=" + sort +
                    ", style_type=" + style_type +
                    ", entrance_res_list=" + entrance_res_list +
                    '}';
        }

        public static class Expand implements Serializable {

            public String is_menu;
            public String play_time;
        }

        public static class EntranceResListBean implements Serializable {

            public int entrance_id;
            public String entrance_name;
            public String link_param;
            public int link_sub_type;
            public int link_type;
            public String picture_path;
            public int sort;

            public int adIndex = 0;
            public boolean isGDTAd;

            public String corner_picture_path;

            public Expand entrance_expand;

            /**
             * A long field, separate from the String play_time inside entrance_expand.
             */
            public long play_time;


            /**
             * entrance_id is not set and stays 0, so all entries built with this constructor are
             * equal to one another under equals.
             */
            public EntranceResListBean(String entrance_name, String picture_path, int adIndex, boolean isGDTAd) {
                this.entrance_name = entrance_name;
                this.picture_path = picture_path;
                this.adIndex = adIndex;
                this.isGDTAd = isGDTAd;
            }

            @Override
            public boolean equals(Object obj) {
                // Uses instanceof, unlike the region check, so a subclass entry can equal a plain
                // one. Only entrance_id counts: an entry with id 7 named "A" equals one with id 7
                // named "B".
                return !(obj == null || !(obj instanceof EntranceResListBean)) && (((EntranceResListBean) obj).entrance_id == entrance_id);
            }

            @Override
            public String toString() {
                // isGDTAd is not printed.
                return "EntranceResListBean{" +
                        "entrance_id=" + entrance_id +
                        ", entrance_name='" + entrance_name + '\'' +
                        ", link_param='" + link_param + '\'' +
                        ", link_sub_type=" + link_sub_type +
                        ", link_type=" + link_type +
                        ", picture_path='" + picture_path + '\'' +
                        ", sort=" + sort +
                        ", adIndex=" + adIndex +
                        ", corner_picture_path='" + corner_picture_path + '\'' +
                        ", entrance_expand=" + entrance_expand +
                        ", play_time=" + play_time +
                        '}';
            }
        }
    }
}
