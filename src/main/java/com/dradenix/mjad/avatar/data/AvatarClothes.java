/*
 * Clothes ad data on the shared click base: a whole-body image or a dynamic animation, an integer
 * click rectangle and a flag for local files.
 */
package com.dradenix.mjad.avatar.data;

import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.data.MojiClickData;

/**
 * 形象的换装广告：整身图片（或动态魔法），点击热区 clickX/Y/W/H，全为 0 时整身可点
 */
public class AvatarClothes extends MojiClickData {
    public AdImageInfo imageInfo;
    public int clickX;
    public int clickY;
    public int clickW;
    public int clickH;
    public AvatarDynamicMona avatarDynamicMona;
    /**
     * 动态魔法素材已在本地时为 true
     */
    public boolean isDynamicMona;
}
