/*
 * Picks the view creator for ads in an article feed stream from the style number alone. Each call
 * returns a new creator built with the factory's context.
 */
package com.dradenix.mjad.common.view.machine;

import android.content.Context;

import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater;
import com.dradenix.mjad.common.view.creater.feed.AdStyle5FeedDetailRecommend;
import com.dradenix.mjad.common.view.creater.feed.AdStyleFeedArticleThreeCreater;
import com.dradenix.mjad.common.view.creater.feed.AdStyleFeedArticleTwoCreater;
import com.dradenix.mjad.enumdata.ThirdAdPartener;

public class AdFeedArticleStreamCreaterMachine extends AbsAdCreaterMachine {

    public AdFeedArticleStreamCreaterMachine(Context context) {
        super(context);
    }

    @Override
    public AbsAdStyleViewCreater getViewCreater(ThirdAdPartener thirdAdPartener, int styleType) {
        AbsAdStyleViewCreater absAdStyleViewCreater;
        // The partner argument is ignored. Style 3 and any unlisted style give the two-image
        // article creator, 6 gives the three-image creator, and 5 gives the detail-recommend
        // creator with a false flag.
        switch (styleType) {
            case 3:
                absAdStyleViewCreater = new AdStyleFeedArticleTwoCreater(context);
                break;
            case 6:
                absAdStyleViewCreater = new AdStyleFeedArticleThreeCreater(context);
                break;
            case 5:
                absAdStyleViewCreater = new AdStyle5FeedDetailRecommend(context,false);
                break;
            default:
                absAdStyleViewCreater = new AdStyleFeedArticleTwoCreater(context);
        }
        return absAdStyleViewCreater;
    }
}
