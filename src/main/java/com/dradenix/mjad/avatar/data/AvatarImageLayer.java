package com.dradenix.mjad.avatar.data;

/**
 * 道具图层画在形象之上还是之下
 */
public enum AvatarImageLayer {
    LEVEL_TOP,
    LEVEL_BOTTOM
}
