/*
 * Groups one AvatarProperty with its image rect, touch hot area and the two views that show them.
 */
package com.dradenix.mjweather.weather.avatar;

import android.widget.ImageView;

import com.dradenix.mjad.avatar.data.AvatarProperty;

public class AssistDataEntity {
    public AdRect mImgRect;
    public AdRect mHotArea;
    public AvatarProperty mAssist;
    public ImageView mImageView;
    public ImageView mHotImageView;

    public AssistDataEntity(AvatarProperty assist) {
        mAssist = assist;
    }
}
