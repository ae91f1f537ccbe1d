/*
 * Feeds an adapter-backed list of weather cards. Each card's type decides which view holder wraps
 * it, and each holder wraps a view control fetched from CacheViewControlManager for this adapter's
 * city. update sets the card list. replaceMiddleAd, replaceBottomAd and updateAdCard can insert ad
 * cards after the forecast card and after the index card, and closing an ad removes its card
 * again. The holder created for each type is kept in viewHolders, which is how the methods that
 * record ad shows, build or free share bitmaps, destroy controls or sum heights reach the live
 * controls. Until getView has built a holder of a type, those methods skip that type.
 */
package com.dradenix.mjweather.weather.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.http.fdsapi.entity.cards.BaseCard;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.launchserver.AdCommonInterface.AdPosition;
import com.dradenix.mjad.common.listener.AbsCommonViewVisibleListenerImpl;
import com.dradenix.mjad.common.view.CommonAdView;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjweather.weather.control.CacheViewControlManager;
import com.dradenix.mjweather.weather.control.MJWhetherViewControl;
import com.dradenix.mjweather.weather.control.WeatherAdViewControl;
import com.dradenix.mjweather.weather.control.WeatherBottomAdViewControl;
import com.dradenix.mjweather.weather.control.WeatherFooterViewControl;
import com.dradenix.mjweather.weather.control.WeatherForecastViewControl;
import com.dradenix.mjweather.weather.control.WeatherIndexViewControl;
import com.dradenix.mjweather.weather.control.WeatherMiddleAdViewControl;
import com.dradenix.mjweather.weather.control.WeatherShorterAndInfoViewControl;
import com.dradenix.mjweather.weather.entity.WeatherAdCard;
import com.dradenix.mjweather.weather.viewholder.BaseWeatherAdViewHolder;
import com.dradenix.mjweather.weather.viewholder.BaseWeatherViewHolder;
import com.dradenix.mjweather.weather.viewholder.WeatherBottomAdViewHolder;
import com.dradenix.mjweather.weather.viewholder.WeatherFooterViewHolder;
import com.dradenix.mjweather.weather.viewholder.WeatherForecastViewHolder;
import com.dradenix.mjweather.weather.viewholder.WeatherIndexViewHolder;
import com.dradenix.mjweather.weather.viewholder.WeatherMiddleAdViewHolder;
import com.dradenix.mjweather.weather.viewholder.WeatherShorterAndInfoViewHolder;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.sharemanager.ShareUtils.ShareUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.viewcontrol.CardType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherListAdapter extends BaseAdapter {
    /**
     * Cards in display order. Each card's card_type is also its view type and its key into
     * viewHolders.
     */
    private List<BaseCard> cards = new ArrayList<>();
    private Context context;
    /**
     * Maps a card type to the latest holder created for it. A second holder of the same type
     * replaces the first, so only one control per type is reachable.
     */
    private HashMap<Integer,RecyclerView.ViewHolder> viewHolders =  new HashMap<>();
    /**
     * Loaded ad views by position, filled by replaceMiddleAd and replaceBottomAd and handed to ad
     * holders when they bind in getView.
     */
    private Map<AdPosition,CommonAdView> adViews = new HashMap<>();
    /**
     * Last visible range passed to recordAdShow. Both stay 0 until the first call, and getView
     * hands them to controls it creates later.
     */
    private int adapterPosFirst;
    private int adapterPosLast;
    private int cityId;
    /**
     * Pushed into every control right before it binds in getView, so a change reaches a control
     * only on its next getView.
     */
    private boolean isCurrentFragment;

    private final static String TAG = WeatherListAdapter.class.getSimpleName();

    /**
     * cityId selects the cached controls, is sent with every ad request, and is compared with the
     * current area in loadBannerAdView.
     */
    public WeatherListAdapter(Context context, int cityId) {
        this.context = context;
        this.cityId = cityId;
    }



    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list give -1, which the list's recycler treats as a type not to
        // recycle, instead of throwing.
        if (position >= 0 && position < cards.size())
            return cards.get(position).card_type;
        return -1;
    }

    /**
     * Removes only the first card of the given type and drops the cached holder for that type, so
     * getViewControl stops returning its control. The ad close listeners use it.
     */
    private void removeCardByType(int type) {
        for (int i = 0 ; i < cards.size() ; i++) {
            BaseCard card = cards.get(i);
            if (card.card_type == type) {
                viewHolders.remove(type);
                // The method returns straight after the removal and refresh, so the loop never
                // continues over the shifted list.
                cards.remove(card);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holders and controls are created only when the list supplies no recycled view. A
        // recycled view carries its holder in its tag.
        int type = getItemViewType(position);
        RecyclerView.ViewHolder viewHolder = null;
        if (convertView == null) {
            if (type == CardType.CONDITION.type) {
                WeatherShorterAndInfoViewControl control = (WeatherShorterAndInfoViewControl) CacheViewControlManager.getInstance()
                        .getWeatherViewControl(context, cityId, CacheViewControlManager.ControlType.ShortInfoView);
                control.onCreate();
                // If no range has been reported, or the reported range is 0 to 0, the condition
                // control gets 0 to 1. For example, after recordAdShow(2, 5) it gets 2 to 5, and
                // before any call it gets 0 to 1.
                if (adapterPosFirst > 0 || adapterPosLast > 0) {
                    control.setAdapterPos(adapterPosFirst,adapterPosLast);
                } else {
                    control.setAdapterPos(0, 1);
                }
                viewHolder = control!=null? new WeatherShorterAndInfoViewHolder(control):null;
            } else if (type == CardType.FORECAST_15_DAYS_24_HOURS.type) {
                WeatherForecastViewControl control = (WeatherForecastViewControl) CacheViewControlManager.getInstance()
                        .getWeatherViewControl(context, cityId, CacheViewControlManager.ControlType.ForecastView);
                viewHolder = new WeatherForecastViewHolder(control);
            } else if (type == CardType.INDEX.type) {
                WeatherIndexViewControl control = (WeatherIndexViewControl) CacheViewControlManager.getInstance()
                        .getWeatherViewControl(context, cityId, CacheViewControlManager.ControlType.IndexView);
                // Unlike the condition branch, a zero range is passed through as it is.
                control.setAdapterPos(adapterPosFirst,adapterPosLast);
                viewHolder = new WeatherIndexViewHolder(control);
            } else if (type == CardType.MIDDLE_AD.type) {
                WeatherMiddleAdViewControl control = (WeatherMiddleAdViewControl) CacheViewControlManager.getInstance()
                        .getWeatherViewControl(context, cityId, CacheViewControlManager.ControlType.MiddleADView);
                control.setAdapterPos(adapterPosFirst,adapterPosLast);
                // The close callback ignores its argument and always removes the middle ad card,
                // which refreshes the list without it.
                control.setOnAdCloseListener(new WeatherAdViewControl.OnCloseAdListener() {
                    @Override
                    public void onClose(int type) {
                        removeCardByType(CardType.MIDDLE_AD.type);
                    }
                });
                viewHolder = new WeatherMiddleAdViewHolder(control);
            } else if (type == CardType.BOTTOM_AD.type) {
                WeatherBottomAdViewControl control = (WeatherBottomAdViewControl) CacheViewControlManager.getInstance()
                        .getWeatherViewControl(context, cityId, CacheViewControlManager.ControlType.BottomADView);
                control.setAdapterPos(adapterPosFirst,adapterPosLast);
                // Same as the middle ad listener, but removes the bottom ad card.
                control.setOnAdCloseListener(new WeatherAdViewControl.OnCloseAdListener() {
                    @Override
                    public void onClose(int type) {
                        removeCardByType(CardType.BOTTOM_AD.type);
                    }
                });
                viewHolder = new WeatherBottomAdViewHolder(control);
            } else  if(type == CardType.FOOTER.type){
                WeatherFooterViewControl control = (WeatherFooterViewControl) CacheViewControlManager.getInstance()
                        .getWeatherViewControl(context, cityId, CacheViewControlManager.ControlType.FooterView);
                viewHolder = new WeatherFooterViewHolder(control);
            } else {
                // Any other type gets a blank View in an anonymous holder, so the list still gets
                // a view. This holder is not a BaseWeatherViewHolder, so getViewControl returns
                // null for it.
                View v = new View(context);
                viewHolder = new RecyclerView.ViewHolder(v) {
                };

            }
            // Caching the holder by type is what later lets getViewControl find the control. The
            // tag lets the recycled branch recover the holder.
            if (viewHolder != null) {
                viewHolders.put(type, viewHolder);
                convertView = viewHolder.itemView;
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (RecyclerView.ViewHolder) convertView.getTag();
        }
        // Ad holders get the current fragment flag on every call, but rebind only when their
        // card's update flag is set, as updateAdCard does. Clearing the flag first means later
        // getView calls for the same position keep the bound ad instead of rebinding.
        if (viewHolder instanceof BaseWeatherAdViewHolder) {
            BaseWeatherAdViewHolder baseADViewHolder = (BaseWeatherAdViewHolder) viewHolder;
            baseADViewHolder.getViewControl().setIsCurFragment(isCurrentFragment);
            if(cards.get(position).update){
                cards.get(position).update = false;
                // Binding takes the whole adViews map, so the holder can pick the ad view loaded
                // for its position.
                baseADViewHolder.bindView(adViews, (WeatherAdCard) cards.get(position),position,isCurrentFragment);
            }
        } else if (viewHolder instanceof BaseWeatherViewHolder) {
            BaseWeatherViewHolder baseWeatherViewHolder = (BaseWeatherViewHolder) viewHolder;
            try{
                // Non-ad cards rebind on every getView, whatever the flag says. Any exception
                // while binding is logged, and the view is still returned.
                cards.get(position).update = false;
                baseWeatherViewHolder.getViewControl().setIsCurFragment(isCurrentFragment);
                baseWeatherViewHolder.bindItem(cards.get(position),position);
                // Once the condition card has bound, its control rechecks its height.
                if (baseWeatherViewHolder instanceof WeatherShorterAndInfoViewHolder) {
                    ((WeatherShorterAndInfoViewHolder)viewHolder).getViewControl().checkHeight();
                }
            }catch (Exception e){
                MJLogger.e(TAG,e);
            }
        }
        return convertView;
    }


    /**
     * Returns null if no holder of that type exists yet, or if the holder is not a
     * BaseWeatherViewHolder, as with the blank placeholder.
     */
    public MJWhetherViewControl getViewControl(CardType cardType){
        RecyclerView.ViewHolder viewHolder = viewHolders.get(cardType.type);
        if (viewHolder!= null && viewHolder instanceof BaseWeatherViewHolder) {
            return ((BaseWeatherViewHolder)viewHolder).getViewControl();
        }
        return null;
    }
    /**
     * Returns null until a condition card has been created by getView.
     */
    public WeatherShorterAndInfoViewControl getShorterAndInfoViewControl(){
        WeatherShorterAndInfoViewControl control;
        control = (WeatherShorterAndInfoViewControl)getViewControl(CardType.CONDITION);
        return control;
    }


    @Override
    public int getViewTypeCount() {
        // View types are the card type values themselves, so the count is one above BOTTOM_AD's
        // type value. Every non-negative type returned by getItemViewType has to stay below this
        // count.
        return CardType.BOTTOM_AD.type+1;
    }

    /**
     * Records a normal, non-feed-top pass with isShow false.
     */
    public void recordAdShow(int adapterPosFirst, int adapterPosLast){
        recordAdShow(adapterPosFirst,adapterPosLast,false,false);
    }

    /**
     * isShow stays false. isFeedTop only changes what the bottom ad control receives.
     */
    public void recordAdShowWithFeedTop(int adapterPosFirst, int adapterPosLast,boolean isFeedTop){
        recordAdShow(adapterPosFirst,adapterPosLast,false,isFeedTop);
    }

    public void recordAdShow(int adapterPosFirst, int adapterPosLast,boolean isShow) {
        recordAdShow(adapterPosFirst,adapterPosLast,isShow,false);
    }

    /**
     * Stores the range for controls created later, then pushes it to the condition, middle ad,
     * bottom ad and index controls that already exist and asks each to record its ad show. Only
     * the middle and bottom ad controls get isShow.
     */
    public void recordAdShow(int adapterPosFirst, int adapterPosLast,boolean isShow,boolean isFeedTop) {
        this.adapterPosFirst = adapterPosFirst;
        this.adapterPosLast = adapterPosLast;
        MJWhetherViewControl control;
        control = getViewControl(CardType.CONDITION);
        if (control!= null &&  control instanceof WeatherShorterAndInfoViewControl) {
            control.setAdapterPos(adapterPosFirst,adapterPosLast);
            ((WeatherShorterAndInfoViewControl)control).recordAdShow();
        }
        control = getViewControl(CardType.MIDDLE_AD);
        if (control!= null && control instanceof WeatherMiddleAdViewControl) {
            control.setAdapterPos(adapterPosFirst,adapterPosLast);
            ((WeatherMiddleAdViewControl)control).recordAdShow(isShow);
        }
        control = getViewControl(CardType.BOTTOM_AD);
        if (control != null && control instanceof WeatherBottomAdViewControl){
            // When isFeedTop is set, the bottom ad control gets -1 to -1 instead of the real
            // range. The other controls still get the real range.
            if(isFeedTop){
                control.setAdapterPos(-1,-1);
            }else{
                control.setAdapterPos(adapterPosFirst,adapterPosLast);
            }
            ((WeatherBottomAdViewControl)control).recordAdShow(isShow);
        }
        control = getViewControl(CardType.INDEX);
        if (control != null && control instanceof WeatherIndexViewControl){
            control.setAdapterPos(adapterPosFirst,adapterPosLast);
            ((WeatherIndexViewControl)control).recordAdShow();
        }
    }

    /**
     * Collects share bitmaps from the condition control, then the forecast control, in that order.
     * It returns an empty list if neither control exists yet.
     */
    public List<ShareUtil.BitmapCompose> getShareBitmap(){
        List<ShareUtil.BitmapCompose> list = new ArrayList<ShareUtil.BitmapCompose>();
        MJWhetherViewControl control;
        control = getViewControl(CardType.CONDITION);
        if (control != null) {
            list.addAll(control.getShareBitmaps());
        }
        control = getViewControl(CardType.FORECAST_15_DAYS_24_HOURS);
        if (control != null) {
            list.addAll(control.getShareBitmaps());
        }
        return list;
    }

    /**
     * Frees the share bitmaps of the same two controls that getShareBitmap reads from.
     */
    public void destroyShareBitmap(){
        MJWhetherViewControl control;
        control = getViewControl(CardType.CONDITION);
        if (control != null) {
            control.destroyShareBitmap();
        }
        control = getViewControl(CardType.FORECAST_15_DAYS_24_HOURS);
        if (control != null) {
            control.destroyShareBitmap();
        }
    }


    public void loadBannerAdView() {
        // Without a context no ad view can be built, so nothing is requested.
        if (context == null) {
            return;
        }
        // Ads are requested only when this adapter's city is the current area. A null current area
        // skips the check and goes on to request.
        AreaInfo curArea = MJAreaManager.getCurrentArea(context.getApplicationContext());
        if (curArea != null && cityId != curArea.cityId) {
            MJLogger.d(TAG, "当前城市id未更新，不重复请求广告");
            return;
        }
        if (AdUtil.isNeedShowAd(AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_TOP)) {
        }

        // Each position is checked on its own, so the middle and bottom ads can be requested
        // separately.
        if (AdUtil.isNeedShowAd(AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE)) {
            replaceMiddleAd();
        }

        if (AdUtil.isNeedShowAd(AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM)) {
            replaceBottomAd();
        }
    }

    /**
     * The scan keeps the slot after the last forecast card seen and stops at the first middle ad
     * card. For example, with cards CONDITION, FORECAST, INDEX, FOOTER the index is 2, so the list
     * becomes CONDITION, FORECAST, MIDDLE_AD, INDEX, FOOTER.
     */
    public void replaceMiddleAd(){
        boolean isAddMiddleAdCard = false;
        int index  = -1;
        for (int i=0;i<cards.size();i++) {
            int cardType = cards.get(i).card_type;
            if (cardType == CardType.FORECAST_15_DAYS_24_HOURS.type) {
                index = i + 1;
            }
            if (cardType == CardType.MIDDLE_AD.type) {
                isAddMiddleAdCard = true;
                break;
            }
        }
        // A card is added only if none exists and the slot is inside the list. If the forecast
        // card is last, the index equals the size and nothing is added.
        if (!isAddMiddleAdCard && index!=-1 && index<cards.size()) {
            BaseCard card = new WeatherAdCard();
            card.card_type = CardType.MIDDLE_AD.type;
            cards.add(index, card);
            notifyDataSetChanged();
        }
        // A new ad view is loaded even when no card was inserted. It starts hidden, and its gone
        // and visible callbacks look up the middle ad control at callback time, so they do nothing
        // if no middle ad holder exists yet.
        CommonAdView  mMiddleAdLayout = new CommonAdView(context);
        mMiddleAdLayout.setVisibility(View.GONE);
        MJLogger.d("sea","sea replaceMiddleAd cityId:" + cityId);
        MJLogger.d(TAG, "debugTagAd WeatherListAdapter 请求中部广告 cityId:" + cityId);
        mMiddleAdLayout.loadPositionData(cityId, AdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE, new AbsCommonViewVisibleListenerImpl(mMiddleAdLayout){
            @Override
            public void onAdCommonViewGone(MojiAdGoneType goneType) {
                MJLogger.d("debugTagAdMiddle","sea----CommonAdView middle  replaceMiddleAd gone");
                MJWhetherViewControl  viewControl = getViewControl(CardType.MIDDLE_AD);
                if (viewControl!=null && viewControl instanceof WeatherMiddleAdViewControl) {
                    ((WeatherMiddleAdViewControl) viewControl).setViewVisibility(goneType,false);
                }
            }

            @Override
            public void onAdCommonViewVisible() {
                MJLogger.d("debugTagAdMiddle","sea----CommonAdView middle  replaceMiddleAd");
                MJWhetherViewControl  viewControl = getViewControl(CardType.MIDDLE_AD);
                if (viewControl!=null && viewControl instanceof WeatherMiddleAdViewControl) {
                    MJLogger.d("debugTagAdMiddle","sea----CommonAdView middle  replaceMiddleAd2");
                    ((WeatherMiddleAdViewControl) viewControl).setViewVisibility(null,true);
                }
            }
        });
        // Replaces any ad view stored earlier for the middle position. getView picks the new one
        // up the next time the ad card rebinds.
        adViews.put(AdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE,mMiddleAdLayout);
    }

    /**
     * Follows the same steps as replaceMiddleAd, but anchors after the last index card. For
     * example, with cards CONDITION, FORECAST, INDEX, FOOTER the bottom ad goes in at 3, just
     * before FOOTER.
     */
    public void replaceBottomAd(){
        boolean isAddBottomARCard = false;
        int bottomAdIndex = -1;
        for (int i=0;i<cards.size();i++) {
            int cardType = cards.get(i).card_type;
            if (cardType == CardType.INDEX.type) {
                bottomAdIndex = i + 1;
            }
            if (cardType == CardType.BOTTOM_AD.type) {
                isAddBottomARCard = true;
                break;
            }
        }
        // If the index card is last, or there is none, no bottom ad card is added, but the ad view
        // is still requested below.
        if (!isAddBottomARCard && bottomAdIndex!=-1 && bottomAdIndex<cards.size()) {
            BaseCard card = new WeatherAdCard();
            card.card_type = CardType.BOTTOM_AD.type;
            cards.add(bottomAdIndex, card);
            notifyDataSetChanged();
        }
        // Hidden until the gone and visible callbacks switch the bottom ad control's visibility.
        // Those callbacks do nothing while no bottom ad holder exists.
        CommonAdView mBottomAdLayout = new CommonAdView(context);
        mBottomAdLayout.setVisibility(View.GONE);
        MJLogger.d("sea","sea replaceBottomAd cityId:" + cityId);
        mBottomAdLayout.loadPositionData(cityId, AdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM, new AbsCommonViewVisibleListenerImpl(mBottomAdLayout){
            @Override
            public void onAdCommonViewGone(MojiAdGoneType goneType) {
                MJWhetherViewControl  viewControl = getViewControl(CardType.BOTTOM_AD);
                if (viewControl!=null && viewControl instanceof WeatherBottomAdViewControl) {
                    ((WeatherBottomAdViewControl) viewControl).setViewVisibility(goneType,false);
                }
            }

            @Override
            public void onAdCommonViewVisible() {
                MJWhetherViewControl  viewControl = getViewControl(CardType.BOTTOM_AD);
                if (viewControl!=null && viewControl instanceof WeatherBottomAdViewControl) {
                    ((WeatherBottomAdViewControl) viewControl).setViewVisibility(null,true);
                }
            }
        });
        adViews.put(AdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM,mBottomAdLayout);
    }

    /**
     * Replaces the cards wholesale. Holders already in viewHolders are kept and keep serving
     * getViewControl.
     */
    public void update(List<BaseCard> list) {
        cards.clear();
        cards.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Existing ad cards are flagged so their next getView rebinds. Missing ad cards are inserted
     * using the same anchor rules as replaceMiddleAd and replaceBottomAd. The middle ad is
     * inserted first, so bottomAdIndex is shifted by one when the middle ad lands before it.
     */
    public void updateAdCard() {
        boolean isAddMiddleAdCard = false;
        int index  = -1;
        boolean isAddBottomARCard = false;
        int bottomAdIndex = -1;
        // A single scan records both anchors. Unlike the replace methods it does not stop at an ad
        // card, so every ad card of either type is flagged for rebinding.
        for (int i=0;i<cards.size();i++) {
            BaseCard card = cards.get(i);
            int cardType = card.card_type;
            if (cardType == CardType.FORECAST_15_DAYS_24_HOURS.type) {
                index = i + 1;
            }
            if (cardType == CardType.INDEX.type) {
                bottomAdIndex = i + 1;
            }
            if (cardType == CardType.MIDDLE_AD.type) {
                isAddMiddleAdCard = true;
                card.update = true;
                notifyDataSetChanged();
                MJLogger.d(TAG, "debugTagAd WeatherListAdapter updateAdCard() --> MIDDLE_AD notifyDataSetChanged();");
            }
            if (card.card_type == (CardType.BOTTOM_AD.type)) {
                isAddBottomARCard = true;
                card.update = true;
                notifyDataSetChanged();
            }
        }
        if (!isAddMiddleAdCard && index !=-1 && index < cards.size()) {
            BaseCard card = new WeatherAdCard();
            card.card_type = CardType.MIDDLE_AD.type;
            cards.add(index, card);
            // Example: with cards CONDITION, FORECAST, INDEX, FOOTER, index is 2 and bottomAdIndex
            // is 3. Putting the middle ad at 2 moves INDEX to 3, so bottomAdIndex becomes 4 and
            // the bottom ad lands right after INDEX.
            if (index < bottomAdIndex) {
                bottomAdIndex++;
            }
            notifyDataSetChanged();
        }
        // Checked against the size after any middle ad insertion, so an index card that now sits
        // last still gets no bottom ad.
        if (!isAddBottomARCard && bottomAdIndex !=-1 && bottomAdIndex < cards.size()) {
            BaseCard card = new WeatherAdCard();
            card.card_type = CardType.BOTTOM_AD.type;
            cards.add(bottomAdIndex, card);
            notifyDataSetChanged();
        }
        MJWhetherViewControl  control;
        // Once the cards are settled, the index and condition controls refresh their ad content,
        // if getView has created them.
        control = getViewControl(CardType.INDEX);
        if (control!=null && control instanceof  WeatherIndexViewControl){
            ( (WeatherIndexViewControl)control).initIndexList();
            MJLogger.d(TAG, "initIndexList -- ");
        }
        control = getViewControl(CardType.CONDITION);
        if (control!=null && control instanceof  WeatherShorterAndInfoViewControl){
            ( (WeatherShorterAndInfoViewControl)control).updateAdInfo();
        }
    }

    /**
     * Read by getView, so it reaches each control only when its view is next requested.
     */
    public void setIsCurrentFragment(boolean isCurrentFragment){
        this.isCurrentFragment = isCurrentFragment;
    }
    /**
     * Only the condition and forecast controls get onDestroy. The ad and index controls are left
     * as they are.
     */
    public void onDestroy() {
        MJWhetherViewControl control;
        control = getViewControl(CardType.CONDITION);
        if (control != null) {
            control.onDestroy();
        }
        control = getViewControl(CardType.FORECAST_15_DAYS_24_HOURS);
        if (control != null) {
            control.onDestroy();
        }

    }


    /**
     * Sums the measured heights of the items above position, using the cached holder for each
     * item's type. Because one holder is cached per type, two items of the same type count that
     * holder's height twice, and a type with no holder adds 0. For example, position 2 over
     * CONDITION, FORECAST adds the heights of those two holders' views.
     */
    public int getTotalHeight(int position) {
        int totalHeight = 0;
        for (int i = 0; i <position ; i++) {
            RecyclerView.ViewHolder viewHolder = viewHolders.get(getItemViewType(i));
            if (viewHolder != null) {
                totalHeight += viewHolder.itemView.getMeasuredHeight();
            }
        }
        return totalHeight;
    }
}
