/*
 * Prop ad data on the shared click base: one image drawn at layerX and layerY on a layer that
 * defaults to top, plus a click rectangle.
 */
package com.dradenix.mjad.avatar.data;

import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.data.MojiClickData;

/**
 * 形象的道具广告：一张图，画在形象上层或下层的 (layerX, layerY) 处，点击热区 clickX/Y/W/H
 */
public class AvatarProperty extends MojiClickData {
    public AdImageInfo imageInfo;
    public int layerX;
    public int layerY;
    public AvatarImageLayer imageLayer = AvatarImageLayer.LEVEL_TOP;
    public int clickX;
    public int clickY;
    public int clickW;
    public int clickH;
}
