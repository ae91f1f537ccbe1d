/*
 * Selects the row layout in AvatarShopAdapter; anything but STAR_AVATAR gets the grid cell.
 */
package com.dradenix.mjweather.assshop.data.enumdata;

/**
 * 形象商店列表的种类：墨迹形象（宫格）和明星形象（列表）
 */
public enum ITEM_TYPE {
    OFFIC_AVATAR,
    STAR_AVATAR
}
