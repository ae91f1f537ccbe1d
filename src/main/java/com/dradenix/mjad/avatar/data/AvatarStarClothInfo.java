/*
 * Serializable record of one clothes layer: an integer position and a resource URL.
 */
package com.dradenix.mjad.avatar.data;

import java.io.Serializable;

/**
 * 星球形象的服装层：位置和素材地址（写入天气数据的置顶 layer）
 */
public class AvatarStarClothInfo implements Serializable {
    public int position;
    public String url;
}
