/*
 * Serializable star avatar resource with a sentence list and a clothes layer, either of which may
 * be null.
 */
package com.dradenix.mjad.avatar.data;

import java.io.Serializable;
import java.util.List;

/**
 * 星球形象资源：形象 id、更新时间、台词和服装
 */
public class AvatarStarResourceDetail implements Serializable {
    public int avatarId;
    public long updateTime;
    public List<AvatarStarSentenseInfo> sentenses;
    public AvatarStarClothInfo cloth;

    @Override
    public String toString() {
        // Prints the sentence count, which is 0 when the list is null, and whether a cloth exists,
        // not their contents.
        return "AvatarStarResourceDetail{avatarId=" + avatarId + ", updateTime=" + updateTime
                + ", sentenses=" + (sentenses == null ? 0 : sentenses.size()) + ", cloth=" + (cloth != null) + '}';
    }
}
