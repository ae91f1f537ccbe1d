/*
 * Serializable banner record; avatarId and avatarData both refer to an avatar, the latter as a
 * full object.
 */
package com.dradenix.mjad.avatar.data;

import java.io.Serializable;

/**
 * 小助手商店顶部的一张横幅：图片、跳转（jumpType 0 网页，1 外部链接；无链接时打开 avatarData 的形象）
 */
public class AssistBanner implements Serializable {
    public int avatarId;
    public String bannerUrl;
    public String jumpUrl;
    public int jumpType;
    public AvatarInfo avatarData;
}
