/*
 * Serializable record of one spoken line: audio URL, entry, order number and text.
 */
package com.dradenix.mjad.avatar.data;

import java.io.Serializable;

/**
 * 星球形象的一句话：语音地址、入口、顺序和文字
 */
public class AvatarStarSentenseInfo implements Serializable {
    public String url;
    public String entry;
    public int order;
    public String description;
}
