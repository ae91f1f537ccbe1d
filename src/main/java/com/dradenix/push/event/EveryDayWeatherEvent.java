/*
 * Plain value object that carries the tapped subscription push's title, content and statistics
 * type to the weather page; its fields are public and mutable.
 */
package com.dradenix.push.event;

/**
 * 点击雨雪预约（天气订阅）推送后发给天气页，由天气页弹出每日天气提示框
 */
public class EveryDayWeatherEvent {
    public String title;    //通知标题
    public String content;  //订阅内容
    public String msgType;  //二分类标示，用于统计

    public EveryDayWeatherEvent(String title, String content, String msgType) {
        this.title = title;
        this.content = content;
        this.msgType = msgType;
    }
}
