/*
 * Holds the three skin IDs that SkinUtil.isDefaultSkin accepts as default skins.
 */
package com.dradenix.mjweather.skin;

public class SKinShopConstants {
    // 默认皮肤
    public static final String SKIN_ORG = "ORG";
    public static final String SKIN_ORG_WHITE = "ORG_WHITE";
    public static final String SKIN_ORG_BLACK = "ORG_BLACK";
}
