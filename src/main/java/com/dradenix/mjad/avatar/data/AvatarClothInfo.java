/*
 * Avatar data extended with show parameters, a show URL and an area.
 */
package com.dradenix.mjad.avatar.data;

import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.weatherprovider.data.Avatar;

public class AvatarClothInfo extends Avatar {

    public String showParams;

    public String showUrl;

    public AreaInfo mAreaInfo;
}
