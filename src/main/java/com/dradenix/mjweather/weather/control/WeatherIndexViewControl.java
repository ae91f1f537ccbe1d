/*
 * Shows the city's life-index entries in a four-column grid and merges ad entries into them.
 * onBindViewData stores the IndexCard and rebuilds the grid only when an MD5 of the entry list
 * changes, then requests index ads and the title word-link ad. Ad results are sorted, and when
 * their hash changes they become the pending list, which is applied to a fresh copy of the card's
 * entries before being copied into displayIndexes, the list the adapter reads. The two hashes, a
 * map from entry id to ad control shared with the adapter, and a show-recorded flag carry state
 * between binds.
 */
package com.dradenix.mjweather.weather.control;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.MojiAdRequest;
import com.dradenix.mjad.common.CommonAdCallback;
import com.dradenix.mjad.common.control.CommonAdControl;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.listener.AbsCommonViewVisibleListenerImpl;
import com.dradenix.mjad.common.view.CommonAdView;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.adapter.IndexRecycleAdapter;
import com.dradenix.mjweather.weather.adapter.IndexRecycleDivider;
import com.dradenix.mjweather.weather.entity.IndexCard;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.tool.MD5Util;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.IndexList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 生活指数
 *
 */
public class WeatherIndexViewControl extends MJWhetherViewControl<IndexCard> {
    private RecyclerView recyclerView;
    private IndexCard indexCard;
    /**
     * Working copy of the card's entries; it is cleared and refilled from the card before each ad
     * merge, so earlier ad inserts never pile up.
     */
    private ArrayList<IndexList.Index> indexes = new ArrayList<>();
    private IndexRecycleAdapter indexAdapter;
    /**
     * Maps an entry id, as a string, to the ad control behind it; the adapter holds this same map
     * instance and sees new keys after the next notify.
     */
    private HashMap<String, CommonAdControl> adControlMap = new HashMap<>();
    /**
     * Passed to the adapter by reference in initViews, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<IndexList.Index> displayIndexes = new ArrayList<>();
    /**
     * MD5 of the last applied entry list; it starts empty, so the first non-empty list always
     * counts as changed.
     */
    private String indexListKey = "";
    private String adListKey = "";
    private List<CommonAdControl> adControls;
    /**
     * Last ad list whose hash changed; it is re-applied on every rebuild, including rebuilds
     * caused by a new entry list.
     */
    private List<CommonAdControl> pendingAdControls;
    /**
     * Set once shows are recorded while on screen; cleared when the view leaves the visible range
     * or a non-empty ad list arrives.
     */
    private boolean adShowRecorded;
    private boolean isCurFragment;
    private CommonAdView titleAdView;
    private MojiAdRequest adRequest;
    /**
     * Milliseconds of the last title ad request, used to allow at most one request per five
     * seconds.
     */
    private long lastAdLoadTime;

    public WeatherIndexViewControl(Context context) {
        super(context);
        adRequest = new MojiAdRequest(context);
    }

    /**
     * Concatenates each non-null item's toString and hashes it, so the same items in the same
     * order give the same key. When nothing is appended (null, empty or all-null list) it returns
     * the current indexListKey, so initIndexList treats an empty list as unchanged.
     */
    private String hashList(List lists) {
        StringBuilder builder = new StringBuilder();
        if (lists != null && lists.size() > 0) {
            for (Object item : lists) {
                if (item == null) {
                    continue;
                }
                builder.append(item.toString());
            }
        }

        if (builder.length() > 0) {
            return MD5Util.encryptToMD5(builder.toString());
        }
        return indexListKey;
    }

    private void loadIndexAd() {
        // Falls back to the application context when no request object exists.
        if (adRequest == null) {
            adRequest = new MojiAdRequest(MJApplication.sContext);
        }
        if (adRequest != null) {
            MJLogger.d("sea", "sea--getAdIndex--cityId:" + (indexCard != null ? indexCard.cityId : -1));
            AreaInfo areaInfo = MJAreaManager.getCurrentArea(mContext);
            adRequest.getWeatherIndexAdInfo(areaInfo, new CommonAdCallback() {
                @Override
                public void onSuccess(List<CommonAdControl> tempList, String stat) {
                    if (tempList != null && tempList.size() > 1) {
                        // Puts ads whose indexType is not 1 ahead of type-1 ads and orders type-1
                        // ads by ascending index; for example positions 3 and 1 become 1, 3, so
                        // the lower slot is filled first when inserting. Null controls or infos
                        // compare as equal.
                        Collections.sort(tempList, new Comparator<CommonAdControl>() {
                            @Override
                            public int compare(CommonAdControl t1, CommonAdControl t2) {
                                if (t1 == null || t2 == null) {
                                    return 0;
                                }
                                if (t1.getAdInfo() == null || t2.getAdInfo() == null) {
                                    return 0;
                                }
                                if (t1.getAdInfo().indexType == 1 && t2.getAdInfo().indexType == 1) {
                                    return (int) (t1.getAdInfo().index - t2.getAdInfo().index);

                                }
                                if (t1.getAdInfo().indexType != 1) {
                                    return -1;
                                }
                                return 1;
                            }

                        });
                    }

                    // Kept even when null, so recordAdShow records nothing when no ads came back.
                    adControls = tempList;

                    if (tempList != null && tempList.size() > 0) {
                        String newHash = hashList(tempList);
                        // An unchanged ad list skips the rebuild; refreshIndexes runs first so the
                        // pending ads land on the card's plain entries, not on top of earlier
                        // inserts.
                        if (!newHash.equals(adListKey)) {
                            pendingAdControls = tempList;
                            refreshIndexes();
                            refreshAdapter();
                        }
                        // Any non-empty result allows one fresh show record, even when the ads
                        // match the previous ones.
                        adShowRecorded = false;
                        adListKey = newHash;
                    }
                    recordAdShow();
                }

                @Override
                public void onFailed(ERROR_CODE code, String msg) {
                    // A failed load still records shows for ads kept from an earlier load.
                    recordAdShow();
                }
            });
        }
    }

    private void loadTitleAd() {
        // Runs only for the current page and only when the layout provided the title ad view.
        if (titleAdView != null && isCurFragment) {
            // A bind 3 seconds after the last request loads nothing; one after 6 seconds loads
            // again.
            if (System.currentTimeMillis() - lastAdLoadTime < 5000) {
                return;
            }
            lastAdLoadTime = System.currentTimeMillis();
            titleAdView.loadPositionData(indexCard != null ? indexCard.cityId : -1, AdCommonInterface.AdPosition.POS_HOME_INDEX_WORD_LINK, new AbsCommonViewVisibleListenerImpl(titleAdView) {
                @Override
                public void onAdCommonViewVisible() {
                    if (titleAdView != null) {
                        titleAdView.setVisibility(View.VISIBLE);
                        titleAdView.recordShow(true, false);
                        MJLogger.i("WeatherIndexViewControl", "index title ad success");
                    }
                }

                @Override
                public void onAdCommonViewGone(@Nullable MojiAdGoneType mojiAdGoneType) {
                    titleAdView.setVisibility(View.GONE);
                    MJLogger.i("WeatherIndexViewControl", "index title ad failed");
                }
            });
        }
    }

    private void initViews(View layout) {
        recyclerView = (RecyclerView) layout.findViewById(R.id.rv_index);
        // Four spans, orientation 1 (vertical), not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, 1, false));
        recyclerView.addItemDecoration(new IndexRecycleDivider(getContext()));
        indexAdapter = new IndexRecycleAdapter(getContext(), displayIndexes, adControlMap);
        recyclerView.setAdapter(indexAdapter);
        // Uses software rendering below API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        titleAdView = (CommonAdView) layout.findViewById(R.id.ad_index_text);
    }

    private void applyAdControls(List<CommonAdControl> adControlList) {
        for (int i = 0; i < adControlList.size(); i++) {
            CommonAdControl adControl = adControlList.get(i);
            AdCommon ad = adControl.getAdInfo();
            if (ad == null) {
                continue;
            }
            // Skips ads whose clickUrl is non-empty and contains "w5" in double quotes; the double
            // negation reduces to that.
            if (!(TextUtils.isEmpty(ad.clickUrl) || !ad.clickUrl.contains("\"w5\""))) {
                continue;
            }
            int type = ad.indexType;
            if (type == 1) {//下发一个新的index广告
                IndexList.Index newIndexCard = new IndexList().new Index();
                newIndexCard.mDescription = ad.description;
                newIndexCard.mTitle = ad.title;
                newIndexCard.mUrl = ad.clickUrl;
                newIndexCard.mIconUrl = ad.iconInfo != null ? ad.iconInfo.iconUrl : null;
                newIndexCard.id = Long.valueOf(String.valueOf(ad.id));
                adControlMap.put(newIndexCard.id + "", adControl);
                newIndexCard.isAd = true;//判断是否为广告
                // ad.index is a 1-based position: 3 becomes 2, the third slot, while 0 or negative
                // values stay as they are.
                int index = (int) ad.index;
                if (index > 0) {
                    index--;
                }
                MJLogger.d("sea", "sea--insertIndexAd index:" + index + "--title:" + newIndexCard.mTitle);

                // Positions inside the list insert there; anything past the end or negative
                // appends, so position 20 in an 8-entry list goes last.
                if (indexes.size() > index && index >= 0) {
                    indexes.add(index, newIndexCard);
                } else {
                    indexes.add(newIndexCard);
                }
            } else if (type == 2) {//覆盖原有的index广告
                // Updates only the first entry whose mCode equals ad.index; non-empty text and
                // icon values overwrite, while the id is always taken.
                for (int j = 0; j < indexes.size(); j++) {
                    IndexList.Index arg = indexes.get(j);
                    if (arg.mCode == ad.index) {
                        if (ad.description != null && !TextUtils.isEmpty(ad.description)) {
                            arg.mDescription = ad.description;
                        }
                        if (ad.title != null && !TextUtils.isEmpty(ad.title)) {
                            arg.mTitle = ad.title;
                        }
                        if (ad.iconInfo != null && !TextUtils.isEmpty(ad.iconInfo.iconUrl)) {
                            arg.mIconUrl = ad.iconInfo.iconUrl;
                        }

                        arg.id = ad.id;
                        // The ad link, map entry and ad mark are applied only if the entry already
                        // had a non-empty link; otherwise it keeps its old url and is not treated
                        // as an ad.
                        if (arg.mUrl != null && !TextUtils.isEmpty(arg.mUrl)) {
                            arg.mUrl = ad.clickUrl;
                            adControlMap.put(arg.id + "", adControl);
                            arg.isAd = true;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Resets the working list to the card's entries and clears the adapter's image list; it
     * expects indexCard with a non-null entry list and indexAdapter created by initViews.
     */
    private void refreshIndexes() {
        if (indexes != null) {
            indexes.clear();
            indexAdapter.resetImgList();
            indexes.addAll(indexCard.indexList.mIndex);
        }
    }

    private void rebuildDisplayList() {
        if (pendingAdControls != null) {
            // Pending ads are inserted into indexes in place, so this must follow refreshIndexes.
            applyAdControls(pendingAdControls);
        }
        displayIndexes.clear();
        displayIndexes.addAll(indexes);
    }

    private void refreshAdapter() {
        rebuildDisplayList();
        // An empty display list leaves the adapter un-notified.
        if (displayIndexes.size() > 0) {
            indexAdapter.notifyDataSetChanged();
        }
    }

    public void initIndexList() {
        if (indexCard == null) {
            return;
        }
        if (indexCard.indexList != null && indexCard.indexList.mIndex != null) {
            String newKey = hashList(indexCard.indexList.mIndex);
            // Unchanged entries skip the rebuild and only ask the adapter, after the view's queued
            // work, to check image loading; ads are requested either way.
            if (!newKey.equals(indexListKey)) {
                indexListKey = newKey;
                refreshIndexes();
                refreshAdapter();
            } else {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        indexAdapter.checkImgLoad();
                    }
                });

            }
            loadIndexAd();
        }

    }

    @Override
    public void onBindView(View view) {
    }

    @Override
    protected void onCreatedView(View layout) {
        initViews(layout);
    }

    public void recordAdShow() {
        // Visible means the adapter position lies within the first and last visible positions,
        // inclusive; leaving that range clears the flag so the next appearance records again.
        boolean isVisible = getViewPosition() >= mAdapterFirPos && getViewPosition() <= mAdapterLastPos;
        if (isVisible) {
            if (!adShowRecorded && adControls != null && !adControls.isEmpty()) {
                for (CommonAdControl adControl : adControls) {
                    if (adControl == null || adControl.getAdInfo() == null) {
                        continue;
                    }
                    adControl.recordShow();
                }
                adShowRecorded = true;
            }
        } else {
            adShowRecorded = false;
        }
    }

    @Override
    public void setIsCurFragment(boolean isCurFragment) {
        this.isCurFragment = isCurFragment;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.homepage_weather_item_index;
    }

    @Override
    public void onBindViewData(IndexCard indexCard) {
        // Order matters: the card must be stored before initIndexList and loadTitleAd read it.
        getView().setVisibility(View.VISIBLE);
        this.indexCard = indexCard;
        initIndexList();
        loadTitleAd();
    }

}
