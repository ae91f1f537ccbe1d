/*
 * Maps an article ad's style number to a newly created style creator on each call. Style 5 is
 * further split by ad partner.
 */
package com.dradenix.mjad.common.view.machine;

import android.content.Context;

import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater;
import com.dradenix.mjad.common.view.creater.style.AdStyleArtFiveCreater;
import com.dradenix.mjad.common.view.creater.style.AdStyleArtFourCreater;
import com.dradenix.mjad.common.view.creater.style.AdStyleArtGdtFiveCreater;
import com.dradenix.mjad.common.view.creater.style.AdStyleArtOneCreater;
import com.dradenix.mjad.common.view.creater.style.AdStyleArtThreeCreater;
import com.dradenix.mjad.common.view.creater.style.AdStyleArtTwoCreater;
import com.dradenix.mjad.enumdata.ThirdAdPartener;

/**
 * 时光信息流中间文章广告：按样式选 creater，样式 5 的广点通广告用单独的 creater
 */
public class AdArtCreaterMachine extends AbsAdCreaterMachine {
    public AdArtCreaterMachine(Context context) {
        super(context);
    }

    @Override
    public AbsAdStyleViewCreater getViewCreater(ThirdAdPartener thirdAdPartener, int styleType) {
        // Styles 2 to 5 pick their own creator. Style 1, 0, negative numbers and any unknown
        // number fall back to the style-one creator.
        switch (styleType) {
            case 2:
                return new AdStyleArtTwoCreater(context);
            case 3:
                return new AdStyleArtThreeCreater(context);
            case 4:
                return new AdStyleArtFourCreater(context);
            // Only PARTENER_GDT gets the Gdt style-five creator; every other partner, null
            // included, gets the plain style-five creator.
            case 5:
                if (thirdAdPartener == ThirdAdPartener.PARTENER_GDT) {
                    return new AdStyleArtGdtFiveCreater(context);
                }
                return new AdStyleArtFiveCreater(context);
            case 1:
            default:
                return new AdStyleArtOneCreater(context);
        }
    }
}
