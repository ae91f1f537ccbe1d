/*
 * Checks whether a skin ID exactly equals one of the three default-skin constants. The comparison
 * is case-sensitive, and a null ID gives false.
 */
package com.dradenix.mjweather.skin;

public class SkinUtil {
    public static boolean isDefaultSkin(String skinId){
        return SKinShopConstants.SKIN_ORG.equals(skinId) ||
                SKinShopConstants.SKIN_ORG_WHITE.equals(skinId) ||
                SKinShopConstants.SKIN_ORG_BLACK.equals(skinId);
    }
}
