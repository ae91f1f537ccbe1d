/*
 * Serializable suit ad bundle that mixes protocol messages from AdCommonInterface with local
 * avatar data. The fixed serialVersionUID keeps stored copies readable across compatible changes.
 */
package com.dradenix.mjad.avatar.data;

import com.dradenix.launchserver.AdCommonInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐换装（替换小助手）：形象、服装、道具和台词卡片，以及被替换的形象 id
 */
public class AvatarSuitAdInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public AdCommonInterface.AdPositionStat pos_stat;
    public long ad_id;
    public AdCommonInterface.AdPosition position;
    public long advert_id;
    public String global_boot_text;
    public String global_button_text;
    public AdCommonInterface.AssistClothesAdvert clothes;
    public AdCommonInterface.AssistDetail assist_detail;
    public List<Long> replaceIds;
    public AvatarProperty avatarProperty;
    public AvatarInfo avatarInfo;
    public AvatarClothInfo avatar;
    /**
     * The cards list defaults to null, unlike the lists in AvatarAssistInfo, so callers check it
     * before iterating.
     */
    public List<AvatarCard> mAvatarCardList;
}
