package com.dradenix.mjad.avatar;

import android.content.Context;

import com.dradenix.mjad.avatar.data.AvatarCard;
import com.dradenix.mjad.base.AdClickDataControl;

/**
 * Records click and show events for the avatar's ad cards (speech-bubble windows); the event tags
 * follow the card's position (dress-assistant cards one to three, suit card, replace cards) in the
 * base class.
 */
public class AvatarCardAdControl extends AdClickDataControl<AvatarCard> {

    public AvatarCardAdControl(Context context) {
        super(context);
    }
}
