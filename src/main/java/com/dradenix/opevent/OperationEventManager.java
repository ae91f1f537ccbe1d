/*
 * Process-wide singleton that fetches operation entrance configuration for a city and page and
 * caches it in two static lists. requestEventUpdate allows at most one request per page and city
 * every five minutes. On a non-empty response, updateEventCache replaces that page's cached
 * entries, and getEventByPositionClean reads region beans back by page and region string. The
 * lists are plain ArrayLists without locking; the reader catches ConcurrentModificationException
 * instead.
 */
package com.dradenix.opevent;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dradenix.domain.api.TabMeApi;
import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.http.me.MeServiceEntity.EntranceRegionResListBean;
import com.dradenix.opevent.model.OperationEvent;
import com.dradenix.opevent.model.OperationEventPage;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.units.ELanguage;
import com.dradenix.tool.preferences.units.SettingCenter;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OperationEventManager {
    /**
     * One flattened event per region, tagged with the city id and page it was requested for.
     */
    private static List<OperationEvent> operationEvents = new ArrayList<>();
    /**
     * The raw region beans carry no city tag, so the latest response for a page replaces beans
     * fetched for any city.
     */
    private static List<EntranceRegionResListBean> entranceRegionBeans = new ArrayList<>();
    /**
     * The outer key is the OperationEventPage ordinal and the inner key is the city id. The value
     * is when a request for that pair was last sent.
     */
    private SparseArray<SparseArray<Long>> lastRequestTimes = new SparseArray<>(OperationEventPage.values().length);

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once.
     */
    private static class InstanceHolder {
        private final static OperationEventManager instance = new OperationEventManager();
    }

    private OperationEventManager() {

    }

    public static OperationEventManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 请求指定城市和页面的运营配置并缓存结果，五分钟内的重复请求直接回调成功
     */
    public void requestEventUpdate(final int cityID, final String page, Map<String, Object> eventHashMap, final OperationEventUpdateListener callback) {
        if (cityID <= 0 || TextUtils.isEmpty(page)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // Only the Chinese language setting requests operation data. Other languages report
        // failure at once.
        if (SettingCenter.getInstance().getCurrentLanguage() != ELanguage.CN) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // Page strings that convert2Page does not recognise are never throttled or timestamped, so
        // every such call goes to the network.
        OperationEventPage eventPage = OperationEventPosition.convert2Page(page);
        if (eventPage != null) {
            SparseArray<Long> cityRequestTime = lastRequestTimes.get(eventPage.ordinal());
            if (cityRequestTime != null) {
                Long time = cityRequestTime.get(cityID);
                if (time != null) {
                    // The window is 300000 ms. A call 299999 ms after the last request reports
                    // success without a request. Because the time is stored when the request is
                    // sent, this also happens when that request failed.
                    if (System.currentTimeMillis() - time < 5 * 60 * 1000) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return;
                    }
                }
            }
        }

        TabMeApi api = new TabMeApi();
        // The caller's map is modified in place, so it must be non-null and mutable.
        eventHashMap.put("city_id", cityID);
        eventHashMap.put("page_no", page);
        api.getMeServiceInfo(eventHashMap, new MJCallbackBase<MeServiceEntity>() {
            @Override
            protected void onSuccess(MeServiceEntity meServiceEntity) {
                // An empty list still counts as success, but updateEventCache ignores it, so the
                // previous cache for the page stays.
                if (meServiceEntity != null && meServiceEntity.entrance_region_res_list != null) {
                    updateEventCache(String.valueOf(cityID), page, meServiceEntity);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            protected void onFailed(MJException e) {
                MJLogger.w("OperationEventManager", "OperationEvent request failed code:" + e.getCode() + "  Exception :" + e.getMessage());
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            protected void onResponseCheckFail(IResult result) {
                MJLogger.w("OperationEventManager", "OperationEvent request failed code:" + result.getCode() + "  desc :" + result.getDesc());
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
        // The timestamp is recorded as soon as the request is issued, before any response arrives.
        if (eventPage != null) {
            SparseArray<Long> cityRequestTime = lastRequestTimes.get(eventPage.ordinal());
            if (cityRequestTime != null) {
                cityRequestTime.put(cityID, System.currentTimeMillis());
            } else {
                SparseArray<Long> sparseArray = new SparseArray<>();
                sparseArray.put(cityID, System.currentTimeMillis());
                lastRequestTimes.put(eventPage.ordinal(), sparseArray);
            }
        }
    }

    /**
     * Does nothing for an empty response. Otherwise it first drops cached events whose page and
     * city match, ignoring case. It then drops beans whose region_no contains the page string, for
     * every city; with page "p1", region "p1r2" goes. Finally it adds one event and one bean for
     * each region with a non-empty region_no.
     */
    private void updateEventCache(String cityID, String page, MeServiceEntity meServiceEntity) {
        if (!TextUtils.isEmpty(page) && meServiceEntity != null && meServiceEntity.entrance_region_res_list != null && !meServiceEntity.entrance_region_res_list.isEmpty()) {
            Iterator<OperationEvent> iterator = operationEvents.iterator();
            while (iterator.hasNext()) {
                OperationEvent baseEvent = iterator.next();
                if (baseEvent != null && baseEvent.page_no.equalsIgnoreCase(page) && baseEvent.cityID.equalsIgnoreCase(cityID)) {
                    iterator.remove();
                }
            }
            Iterator<EntranceRegionResListBean> operationEventListIterator = entranceRegionBeans.iterator();
            while (operationEventListIterator.hasNext()) {
                EntranceRegionResListBean bean = operationEventListIterator.next();
                if (bean != null && bean.region_no.contains(page)) {
                    operationEventListIterator.remove();
                }
            }

            for (EntranceRegionResListBean bean : meServiceEntity.entrance_region_res_list) {
                if (bean != null && !TextUtils.isEmpty(bean.region_no)) {
                    OperationEvent operationEvent = new OperationEvent();
                    ArrayList<EntranceRegionResListBean.EntranceResListBean> entrance_res_list = bean.entrance_res_list;
                    if (entrance_res_list != null && !entrance_res_list.isEmpty()) {
                        // The first entry of the region's list is treated as the one currently
                        // shown, and its fields are copied onto the event. The whole list is kept
                        // alongside.
                        EntranceRegionResListBean.EntranceResListBean currentShowBean = bean.entrance_res_list.get(0);
                        operationEvent.entrance_res_list = bean.entrance_res_list;
                        operationEvent.adIndex = currentShowBean.adIndex;
                        operationEvent.entrance_id = currentShowBean.entrance_id;
                        operationEvent.entrance_name = currentShowBean.entrance_name;
                        operationEvent.link_param = currentShowBean.link_param;
                        operationEvent.link_sub_type = currentShowBean.link_sub_type;
                        operationEvent.link_type = currentShowBean.link_type;
                        operationEvent.picture_path = currentShowBean.picture_path;
                        operationEvent.sort = currentShowBean.sort;
                    }
                    operationEvent.cityID = cityID;
                    operationEvent.region_name = bean.region_name;
                    operationEvent.region_no = bean.region_no;
                    operationEvent.page_no = page;

                    // Removing before adding keeps a single copy, as judged by the class's equals,
                    // at the end of the list.
                    if (entranceRegionBeans.contains(bean)) {
                        entranceRegionBeans.remove(bean);
                    }
                    entranceRegionBeans.add(bean);

                    if (operationEvents.contains(operationEvent)) {
                        operationEvents.remove(operationEvent);
                    }
                    operationEvents.add(operationEvent);
                }
            }
        }
    }

    /**
     * 按页面和区域查找缓存的入口配置，不区分城市
     */
    public EntranceRegionResListBean getEventByPositionClean(OperationEventPosition position) {
        // The lookup key is the page string followed by the region string, compared ignoring case.
        // The first matching bean wins, and the city id in the position is not used.
        if (position != null && position.getRegion() != null && position.getPage() != null && !entranceRegionBeans.isEmpty()) {
            if (SettingCenter.getInstance().getCurrentLanguage() != ELanguage.CN) {
                return null;
            }
            //避免在迭代时数据更新导致的问题
            try {
                for (EntranceRegionResListBean bean : entranceRegionBeans) {
                    if (bean != null && bean.region_no.equalsIgnoreCase(position.getPage().getPageStr() + position.getRegion().getRegionStr())) {
                        return bean;
                    }
                }
            } catch (ConcurrentModificationException ignore) {
            }
        }
        return null;
    }
}
