/*
 * Feed ad creator that keeps the one-channel feed creator's behavior and only swaps in the
 * detail-recommend layout as its root view.
 */
package com.dradenix.mjad.common.view.creater.feed

import android.content.Context
import com.dradenix.mjad.R
import com.dradenix.mjad.common.data.AdCommon

class AdStyle5FeedDetailRecommend(context: Context, showTopline: Boolean) : AdStyleFeedChannelOneCreater(context, showTopline) {
    override fun initRootView(adCommon: AdCommon?) {
        mView = getView(adCommon,R.layout.adstyle5_feed_detail_recommend)
    }
}
