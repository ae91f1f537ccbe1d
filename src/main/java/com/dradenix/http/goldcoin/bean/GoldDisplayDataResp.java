/*
 * Reply of show/showListV1. It carries round counters, display flags and a list of Gold entries,
 * each with an amount, a background URL, a must_look flag and a position index. Both types
 * override toString for logging. The outer toString prints every field of its own, nests the list
 * through Gold.toString, and appends code and desc from MJBaseRespRc.
 */
package com.dradenix.http.goldcoin.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.List;

/**
 * 挂件数据对象
 */
public class GoldDisplayDataResp extends MJBaseRespRc {

    /**
     * 任务完成所需要次数
     */
    public int gold_rounds;

    /**
     * 挂件list
     */
    public List<Gold> gold_list;

    /**
     * 1，以完成 0，未完成
     */
    public int is_last;

    /**
     * 是否显示金币图标，未登录显示
     */
    public int is_show;

    /**
     * 距离完成任务还剩余多少次
     */
    public int next_gold_count;

    /**
     * One entry in gold_list. Its plain public fields keep Java's defaults of 0 and null when they
     * are not filled.
     */
    public static class Gold {
        /**
         * 金币数量
         */
        public int gold_num;

        /**
         * 背景图url
         */
        public String back_url;

        /**
         * 返回1，说明未观看
         */
        public int must_look;

        /**
         * 当前第几个位图
         */
        public int index;

        @Override
        public String toString() {
            return "Gold{" +
                    "gold_num=" + gold_num +
                    ", back_url='" + back_url + '\'' +
                    ", must_look=" + must_look +
                    ", index=" + index +
                    '}';
        }
    }

    @Override
    public String toString() {
        // gold_list prints through List.toString, so each element uses Gold.toString and a null
        // list prints as null.
        return "GoldDisplayDataResp{" +
                "is_last=" + is_last +
                ", gold_list=" + gold_list +
                ", gold_rounds=" + gold_rounds +
                ", next_gold_count=" + next_gold_count +
                ", is_show=" + is_show +
                ", code=" + getCode() +
                ", desc=" + getDesc() +
                '}';
    }
}
