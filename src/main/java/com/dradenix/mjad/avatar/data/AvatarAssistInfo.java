/*
 * Store data whose three lists start empty, so they are never null unless reassigned and callers
 * can iterate them directly.
 */
package com.dradenix.mjad.avatar.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 小助手商店的数据：横幅、墨迹形象、明星形象
 */
public class AvatarAssistInfo {
    public List<AssistBanner> bannerList = new ArrayList<>();
    public List<AvatarInfo> moList = new ArrayList<>();
    public List<AvatarInfo> starList = new ArrayList<>();
}
