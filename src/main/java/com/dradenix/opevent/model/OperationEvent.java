/*
 * Holds one operation activity placed in a page region, along with its link, picture, priority and
 * resource list. Equality and hashing use only cityID, region_no and page_no, compared without
 * regard to case. So in hash-based collections, entries for the same city, region and page act as
 * one key.
 */
package com.dradenix.opevent.model;

import com.dradenix.http.me.MeServiceEntity;

import java.util.ArrayList;

public class OperationEvent {
    public String cityID;
    public String region_name = "";//办活名字
    public String region_no;//推广区域 0代表读取全局配置
    public String page_no;//页面;
    public int entrance_id;//运营活动id
    public String entrance_name;//运营活动名字
    public String link_param;//跳转参数，一个链接或者shareid
    public int link_sub_type;//跳转子类型 分享才有，点击操作后文案运营是谁，监测代码
    public int link_type;//运营活动跳转类型
    public String picture_path;//活动图片
    public int sort; //优先级 控制在广告位活动多个时的显示顺序，有些情况下前面的活动被渲染出来就不用渲染后面的了，但是请求还是可以走到后面的，所以要有个优先级
    public int adIndex = 0; //在tt 广告中的位置信息
    public ArrayList<MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> entrance_res_list;

    /**
     * The argument's three key fields must be non-null, because equalsIgnoreCase is called on
     * them. A null key field on this object only makes the result false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof OperationEvent)) {
            return false;
        }
        OperationEvent inEvent = (OperationEvent) obj;
        return inEvent.cityID.equalsIgnoreCase(this.cityID) &&
                inEvent.region_no.equalsIgnoreCase(this.region_no) && inEvent.page_no.equalsIgnoreCase(this.page_no);
    }

    /**
     * Combines the three key hashes with the multiply-by-31 scheme, over the same fields that
     * equals compares.
     */
    @Override
    public int hashCode() {
        int result = foldHash(cityID);
        result = 31 * result + foldHash(region_no);
        result = 31 * result + foldHash(page_no);
        return result;
    }

    /**
     * Gives strings that are equal under equalsIgnoreCase the same hash; null hashes to 0.
     */
    private static int foldHash(String s) {
        if (s == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            // Upper-casing and then lower-casing each char folds the case pairs that
            // equalsIgnoreCase treats as equal. For example, 'W' and 'w' both become 'w', so "W"
            // and "w" hash alike.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    @Override
    public String toString() {
        return "OperationEvent{" +
                "cityID='" + cityID + '\'' +
                ", region_name='" + region_name + '\'' +
                ", region_no='" + region_no + '\'' +
                ", page_no='" + page_no + '\'' +
                ", entrance_id=" + entrance_id +
                ", entrance_name='" + entrance_name + '\'' +
                ", link_param='" + link_param + '\'' +
                ", link_sub_type=" + link_sub_type +
                ", link_type=" + link_type +
                ", picture_path='" + picture_path + '\'' +
                ", sort=" + sort +
                ", adIndex=" + adIndex +
                ", entrance_res_list=" + entrance_res_list +
                '}';
    }
}
