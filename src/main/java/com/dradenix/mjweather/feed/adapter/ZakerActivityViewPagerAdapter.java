/*
 * Supplies one page per subscribed feed channel from a map of channel items to fragments. Each
 * page is found by scanning the keys for an item whose position field equals the page index. A
 * fragment is created on first request, chosen by the item's show_type, given its arguments, and
 * stored back into that same map so later requests reuse it. Every page request also reports a
 * channel-view statistics event, whose tag depends on fromType.
 */
package com.dradenix.mjweather.feed.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dradenix.http.fdsapi.entity.FeedManagerSubscribeItem;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.feed.ChannelRommendFragment;
import com.dradenix.mjweather.feed.ChannelVideoFragment;
import com.dradenix.mjweather.feed.ChannelZakerFragment;
import com.dradenix.recyclerviewpager.FragmentStatePagerAdapter;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;

import java.util.Hashtable;
import java.util.Map;

public class ZakerActivityViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Keys are channel items and values are their fragments, which may start as null and be filled
     * in later. The map is shared with the caller and is also the source of the page count and
     * positions.
     */
    private Map<FeedManagerSubscribeItem, Fragment> fragmentMap = new Hashtable<>();
    private int cityId;
    private boolean needPullToFresh = true;
    private int fromType;

    /**
     * The caller's map replaces the initial Hashtable, so fragments created here show up in the
     * caller's map as well.
     */
    public ZakerActivityViewPagerAdapter(FragmentManager fm, Map<FeedManagerSubscribeItem, Fragment> fragmentMap, int cityId, int fromType, AdCommonInterface.AdPosition position) {
        super(fm);
        this.fragmentMap = fragmentMap;
        this.cityId = cityId;
        this.fromType = fromType;
    }

    /**
     * Returns the cached fragment for a channel, or null if it has no fragment yet or the item is
     * null.
     */
    public Fragment getFragmentBySubscribe(FeedManagerSubscribeItem item) {
        if (item == null) {
            return null;
        }
        if (fragmentMap != null && fragmentMap.containsKey(item)) {
            return fragmentMap.get(item);
        }
        return null;
    }

    @Override
    public Fragment getItem(int position, Fragment.SavedState savedState) {
        FeedManagerSubscribeItem currentItem = getItemByPosition(position);
        if (currentItem == null) {
            return null;
        }
        Fragment fragment = fragmentMap.get(currentItem);
        if (fragment == null) {
            // show_type 0 gives the recommend fragment, 7 gives the video fragment, and 3 or any
            // other value gives the Zaker-style fragment.
            switch (currentItem.show_type) {
                case 0:
                    fragment = new ChannelRommendFragment();
                    break;
                case 3: {
                    fragment = new ChannelZakerFragment();
                    break;
                }
                case 7: {
                    fragment = new ChannelVideoFragment();
                    break;
                }
                default:
                    fragment = new ChannelZakerFragment();
                    break;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("categoryId", currentItem.categoryId);
            bundle.putString("cardTitle", currentItem.name);
            bundle.putInt("cityId", cityId);
            // needPullToFresh is never changed in this class, so it is passed as true.
            bundle.putBoolean("needPullToFresh", needPullToFresh);
            bundle.putInt("fromType", fromType);
            fragment.setArguments(bundle);
            fragmentMap.put(currentItem, fragment);
        }
        // The event fires on every call, including when a cached fragment is returned. fromType 1
        // selects the "new" variants, and channels with show_type 7 also get a separate video
        // event.
        if (fromType == 1) {
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_NEW, currentItem.categoryId + "");
            if(currentItem.show_type == 7){
                EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_NEW_VIDEO);
            }
        } else {
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL, currentItem.categoryId + "");
            if(currentItem.show_type == 7){
                EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_VIDEO);
            }
        }

        return fragment;
    }

    @Override
    public void onDestroyItem(int position, Fragment fragment) {

    }

    /**
     * This is a linear scan over the keys. If two items share a position, whichever the map
     * iterates first wins.
     */
    public FeedManagerSubscribeItem getItemByPosition(int position) {
        for (FeedManagerSubscribeItem item : fragmentMap.keySet()) {
            if (item.position == position) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Pages 0 to size−1 are looked up by position, so each index needs a matching item;
        // otherwise its page and title come back null and "" respectively.
        return fragmentMap.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        FeedManagerSubscribeItem currentItem = getItemByPosition(position);
        return currentItem == null ? "" : currentItem.name;
    }
}
