/*
 * Holds the background image data for city search: a color, content text, the author's nick and
 * sns id, and an image path.
 */
package com.dradenix.http.ugc.bean;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 城市搜索背景图数据
 */
public class CitySearchBgData extends MJBaseRespRc {

    public String color;
    public String content;
    public String nick;
    public String path;
    public String sns_id;
}
