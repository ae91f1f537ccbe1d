/*
 * Picks the view creator for ads in a feed channel from the style number alone. Each call returns
 * a new creator built with the factory's context.
 */
package com.dradenix.mjad.common.view.machine;

import android.content.Context;

import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater;
import com.dradenix.mjad.common.view.creater.feed.AdStyleFeedChannelOneCreater;
import com.dradenix.mjad.common.view.creater.feed.AdStyleFeedChannelThreeCreater;
import com.dradenix.mjad.common.view.creater.feed.AdStyleFeedChannelTwoCreater;
import com.dradenix.mjad.enumdata.ThirdAdPartener;

public class AdFeedChannelCreaterMachine extends AbsAdCreaterMachine {
    public AdFeedChannelCreaterMachine(Context context) {
        super(context);
    }

    @Override
    public AbsAdStyleViewCreater getViewCreater(ThirdAdPartener thirdAdPartener, int styleType) {
        AbsAdStyleViewCreater absAdStyleViewCreater;
        // The partner argument is ignored. Style 3 and any unlisted style map to the channel two
        // creator, 6 to the channel three creator, and 5 to the channel one creator.
        switch (styleType) {
            case 3:
                absAdStyleViewCreater = new AdStyleFeedChannelTwoCreater(context);
                break;
            case 6:
                absAdStyleViewCreater = new AdStyleFeedChannelThreeCreater(context);
                break;
            case 5:
                absAdStyleViewCreater = new AdStyleFeedChannelOneCreater(context);
                break;
            default:
                absAdStyleViewCreater = new AdStyleFeedChannelTwoCreater(context);
        }
        return absAdStyleViewCreater;
    }
}
