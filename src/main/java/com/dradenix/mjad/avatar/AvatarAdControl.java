package com.dradenix.mjad.avatar;

/**
 * The two controls of one suit-clothes ad: the body (clothes) and the props, with the suit's ad id.
 */
public class AvatarAdControl {
    public AvatarClothesAdControl avatarClothesAdControl;
    public AvatarPropsAdControl avatarPropsAdControl;
    public long mAdId;
}
