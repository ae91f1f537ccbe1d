/*
 * Channel tab proxy for the feed screen, built on ZakerRootBaseProxy. It sets mFromType to 0,
 * sends a tab event each time one is constructed, recolours the indicator and closes the host
 * activity on the back button.
 */
package com.dradenix.mjweather.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;

public class FeedChannelProxy extends ZakerRootBaseProxy implements View.OnClickListener {

    @Override
    protected void initExtraEvent() {
    }

    public FeedChannelProxy(Context mContext, FragmentManager fm, AdCommonInterface.AdPosition position) {
        super(mContext, fm, position);
        mFromType = 0;
        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_TAB2);
    }

    @Override
    protected void initExtraView(View view) {
        mIndicator.setTextColor(0xFF999999, 0xFF000000);
        mIndicator.setControlColor(Color.TRANSPARENT, 0xFF323232);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for every view. Only the back button then finishes the host,
        // and only when the proxy's context is an Activity.
        if (v.getId() == R.id.iv_title_back) {
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    }
}
