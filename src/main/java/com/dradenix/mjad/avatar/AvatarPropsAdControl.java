package com.dradenix.mjad.avatar;

import android.content.Context;

import com.dradenix.mjad.avatar.data.AvatarProperty;
import com.dradenix.mjad.base.AdClickDataControl;

/**
 * Records click and show events for AvatarProperty (props) ads; the event tags follow the ad's
 * position (POS_AVATAR_SUIT_CLOTHES_PROPS) in the base class.
 */
public class AvatarPropsAdControl extends AdClickDataControl<AvatarProperty> {

    public AvatarPropsAdControl(Context context) {
        super(context);
    }
}
