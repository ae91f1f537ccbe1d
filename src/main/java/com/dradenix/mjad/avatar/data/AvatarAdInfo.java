/*
 * Plain holder of one suit ad response; the three part objects stay null until they are set.
 */
package com.dradenix.mjad.avatar.data;

/**
 * 一次换装广告应答：换装、道具、卡片三部分，各自可为空
 */
public class AvatarAdInfo {
    public long id;
    public int property_type;
    public int addCoordinate;
    public AvatarClothes avatarClothes;
    public AvatarProperty avatarProperty;
    public AvatarCard avatarCard;
}
