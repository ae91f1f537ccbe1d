/*
 * Loads the entrance regions of the "me" tab and reports them through MeCallback, drawing on a
 * JSON cache held in a file and in memory, a page request to the server and a separate menu-ad
 * request. readLocal fills the static cachedJson from the file on an IO thread. requestAll shows
 * the cache, or built-in default entrances, on its first call and then fetches the page JSON;
 * requestAd fetches the ad on its own. The meLoaded and adLoaded flags make notifyIfReady report
 * only once both requests have finished, and requesting turns away overlapping requestAll calls
 * until then. requestService fetches the service region apart from all of this.
 */
package com.dradenix.mjweather.tabme;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.base.MJPresenter;
import com.dradenix.domain.api.TabMeApi;
import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.http.me.MeServiceEntity.EntranceRegionResListBean;
import com.dradenix.http.me.MeServiceEntity.EntranceRegionResListBean.EntranceResListBean;
import com.dradenix.mjad.base.data.AdIconInfo;
import com.dradenix.mjad.common.CommonAdCallback;
import com.dradenix.mjad.common.MyAdRequest;
import com.dradenix.mjad.common.control.CommonAdControl;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjweather.R;
import com.dradenix.opevent.model.OperationEventPage;
import com.dradenix.opevent.model.OperationEventRegion;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MePresenter extends MJPresenter {
    public static String FILE_CACHE_NAME = "moji_me7_data";
    /**
     * Built once when the class loads, so assigning FILE_CACHE_NAME afterwards does not move the
     * cache file.
     */
    private static final String cacheFilePath = FilePathUtil.getInnerRootDir() + FILE_CACHE_NAME;
    public static final String PAGE = OperationEventPage.P_ME.getPageStr();
    /**
     * Static, so every presenter instance shares the last JSON read from disk or received from the
     * server. Each server reply is compared with it to skip parsing unchanged data.
     */
    private static String cachedJson;
    private final TabMeApi meApi;

    private final Gson gson;
    private final MeCallback callback;
    /**
     * The entity built from cachedJson for display. When the server sends the same JSON again, it
     * is reused as serverEntity.
     */
    private MeServiceEntity cachedEntity;
    /**
     * Stays null until a request returns usable data. notifyIfReady reads null as "report the ad
     * only".
     */
    private MeServiceEntity serverEntity;
    /**
     * Index 2 of its region list holds the tool entrances that mergeDefaultEntrances copies into
     * other entities.
     */
    private final MeServiceEntity defaultEntity;
    private final String toolRegionNo = OperationEventRegion.R_ME_TOOL.getRegionStr();
    private CommonAdControl adControl;
    private EntranceRegionResListBean.EntranceResListBean adEntrance;
    /**
     * True while the data shown comes from the built-in JSON rather than from a cache or server
     * reply.
     */
    boolean usingDefault = true;
    private boolean adLoaded = false;
    private boolean meLoaded = false;
    /**
     * Set by requestAll and cleared only in notifyIfReady once both the page and the ad have
     * finished.
     */
    private boolean requesting;
    private MyAdRequest adRequest;
    /**
     * Makes only the first requestAll of this presenter show the cache.
     */
    boolean cacheShown = false;
    private boolean isMainTab;

    public MePresenter(MeCallback callback, boolean isMainTab) {
        super(callback);
        this.isMainTab = isMainTab;
        this.callback = callback;
        meApi = new TabMeApi();
        gson = new Gson();
        // The first two regions are empty placeholders so that the tool entrances sit at index 2,
        // where mergeDefaultEntrances reads them with get(2). The literal must stay parseable and
        // keep that layout.
        defaultEntity = parseJson(
                "{\"entrance_region_res_list\":[{},{},{\"entrance_res_list\":[{\"entrance_id\":-1,\"entrance_name\":\"个性助手\"},{\"entrance_id\":-3,\"entrance_name\":\"设置\"},{\"entrance_id\":-2,\"entrance_name\":\"账号管理\"},{\"entrance_id\":-5,\"entrance_name\":\"意见反馈\"},{\"entrance_id\":-6,\"entrance_name\":\"关于晴空\"}],\"region_name\":\"常用工具\"}]}");
    }

    /**
     * Changes the entity in place so that its tool region begins with the default entrances. A
     * null or empty region list gets a new tool region. If a region's region_no matches, the
     * defaults are inserted at the front of that region. Otherwise a new tool region goes in at
     * index 0. addAll copies references, so the beans are shared with defaultEntity.
     */
    private void mergeDefaultEntrances(MeServiceEntity serverEntity) {
        if (null == serverEntity) {
            return;
        }
        if (null == serverEntity.entrance_region_res_list) {
            serverEntity.entrance_region_res_list = new ArrayList<EntranceRegionResListBean>();
            EntranceRegionResListBean menu = new EntranceRegionResListBean();
            menu.entrance_res_list = new ArrayList<EntranceResListBean>();
            menu.region_no = toolRegionNo;
            menu.entrance_res_list.addAll(defaultEntity.entrance_region_res_list.get(2).entrance_res_list);
            serverEntity.entrance_region_res_list.add(menu);
        } else {
            if (!serverEntity.entrance_region_res_list.isEmpty()) {
                boolean menuFound = false;
                // The loop stops at the first match, so only the first tool region receives the
                // defaults.
                for (int i = 0, menuCount = serverEntity.entrance_region_res_list.size(); i < menuCount; i++) {
                    EntranceRegionResListBean menu = serverEntity.entrance_region_res_list.get(i);
                    if (toolRegionNo.equals(menu.region_no)) {
                        if (null == menu.entrance_res_list) {
                            menu.entrance_res_list = new ArrayList<EntranceResListBean>();
                        }
                        // Each call prepends the defaults again, so an entity must be merged only
                        // once. Both callers pass a freshly parsed entity.
                        menu.entrance_res_list.addAll(0, defaultEntity.entrance_region_res_list.get(2).entrance_res_list);
                        menuFound = true;
                        break;
                    }
                }
                if (!menuFound) {
                    EntranceRegionResListBean menu = new EntranceRegionResListBean();
                    menu.region_no = toolRegionNo;
                    menu.entrance_res_list = new ArrayList<EntranceResListBean>();
                    menu.entrance_res_list.addAll(defaultEntity.entrance_region_res_list.get(2).entrance_res_list);
                    serverEntity.entrance_region_res_list.add(0, menu);
                }
            } else {
                EntranceRegionResListBean menu = new EntranceRegionResListBean();
                menu.entrance_res_list = new ArrayList<EntranceResListBean>();
                menu.region_no = toolRegionNo;
                menu.entrance_res_list.addAll(defaultEntity.entrance_region_res_list.get(2).entrance_res_list);
                serverEntity.entrance_region_res_list.add(menu);
            }
        }
    }

    /**
     * 读取本地缓存的Me7页面数据到静态变量中
     */
    public static void readLocal() {
        // Runs on a high-priority IO thread. If the read yields null or empty text, cachedJson
        // keeps its value. If showCachedData runs before this finishes, it falls back to the
        // defaults.
        MJPools.executeWithMJThreadPool(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = FileTool.readFile(cacheFilePath, "UTF-8");
                if (!TextUtils.isEmpty(builder)) {
                    cachedJson = builder.toString();
                }
            }
        }, ThreadType.IO_THREAD, ThreadPriority.HIGH);
    }

    /**
     * Any parse exception is logged and turned into null, so every caller has to check the result
     * for null.
     */
    private MeServiceEntity parseJson(String json) {
        MeServiceEntity result;
        try {
            result = gson.fromJson(json, MeServiceEntity.class);
        } catch (Exception e) {
            result = null;
            MJLogger.e("MePresenter", "parseJson: " + e.getMessage());
        }
        return result;
    }

    /**
     * 请求服务器广告, 广告与缓存并不冲突
     */
    public void requestAd() {
        // Clearing adControl and adEntrance first means a failed reply, or one with no menu ad,
        // reports null for both.
        adLoaded = false;
        // Created once and reused by later calls.
        if (adRequest == null) {
            adRequest = new MyAdRequest(AppDelegate.getAppContext());
        }
        adControl = null;
        adEntrance = null;
        adRequest.getMenuAdInfo(new CommonAdCallback() {
            @Override
            public void onSuccess(List<CommonAdControl> adControls, String requestId) {
                if (adControls != null) {
                    // Later controls at the dynamic-menu position overwrite earlier ones, so the
                    // last match wins.
                    for (int i = 0; i < adControls.size(); i++) {
                        CommonAdControl commonAdControl = adControls.get(i);
                        if (null != commonAdControl && commonAdControl.getAdInfo() != null) {
                            AdCommon adCommon = commonAdControl.getAdInfo();
                            String title = adCommon.title;
                            boolean isAdSign = adCommon.showAdSign;

                            String url = "";
                            AdIconInfo adIconInfo = adCommon.iconInfo;
                            if (adIconInfo != null) {
                                url = adIconInfo.iconUrl;
                            }

                            // A blank ad title is replaced by a string resource.
                            if (TextUtils.isEmpty(title)) {
                                title = DeviceTool.getStringById(R.string.ad_may_u_love);
                            }
                            if (adCommon.position == MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU) {
                                adControl = commonAdControl;
                                // The third argument is i + 99 when the ad sign is shown and i + 1
                                // otherwise. For the first control (i = 0) that gives 99 or 1.
                                adEntrance = new EntranceRegionResListBean.EntranceResListBean(title, url, isAdSign ? i + 99 : i + 1, AdUtil.isGDTAd(adCommon));
                            }
                        }
                    }
                }
                // Set whatever the response contained, completing one half of the pair that
                // notifyIfReady waits for.
                adLoaded = true;
                //数据回来之后，判断请求me7的请求是否回来
                MJLogger.v("tabmenu", "  44444  ");
                notifyIfReady();
            }

            @Override
            public void onFailed(ERROR_CODE errorCode, String message) {
                adLoaded = true;
                //数据回来之后，判断请求me7的请求是否回来
                MJLogger.v("tabmenu", "  55555  ");
                notifyIfReady();
            }
        });
    }

    /**
     * Starts a page refresh unless one is already running.
     */
    public void requestAll() {
        //如果请求还没有结束，就放弃这次的请求
        if (requesting) {
            return;
        }
        requesting = true;
        // Clearing meLoaded and serverEntity before the call stops an ad reply that arrives first
        // from making notifyIfReady report a previous page result.
        meLoaded = false;
        serverEntity = null;
        if (!cacheShown) {
            showCachedData();
            cacheShown = true;
        }
        // The area's real ID is sent as a string.
        int areaId = MJAreaManager.getCurrentAreaRealId(AppDelegate.getAppContext());
        meApi.getMeStringInfo(String.valueOf(areaId), PAGE, new MJHttpCallback<String>() {
            @Override
            protected void onSuccess(final String json) {
                meLoaded = true;
                //如果缓存的json与服务器返回的不一样，同时也不为空，即可更新
                if (!json.equals(cachedJson) && !TextUtils.isEmpty(json)) {
                    MeServiceEntity meServiceEntity = parseJson(json);
                    //服务器返回的数据无效时不更新缓存
                    if (null == meServiceEntity || null == meServiceEntity.entrance_region_res_list
                            || meServiceEntity.entrance_region_res_list.isEmpty()) {
                        MJLogger.v("tabmenu", "  11111  ");
                        notifyIfReady();
                        callback.onRequestFinish();
                        return;
                    }
                    //将有内容的请求结果写入到文件里面
                    MJPools.executeWithMJThreadPool(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                FileTool.writeFile(cacheFilePath, json, false);
                            } catch (IllegalStateException e) {
                                MJLogger.e("TabMePresenter", e);
                            }
                        }
                    }, ThreadType.IO_THREAD, ThreadPriority.NORMAL);
                    //写入内存中 下次直接读内存再显示到界面上
                    cachedJson = json;
                    usingDefault = false;
                    // The file holds only server data, and the defaults are merged again whenever
                    // cached data is shown.
                    mergeDefaultEntrances(meServiceEntity);
                    cachedEntity = meServiceEntity;
                    serverEntity = meServiceEntity;
                    //服务器请求回来
                    MJLogger.v("tabmenu", "  22222  ");
                    notifyIfReady();
                } else {
                    //获取完毕
                    serverEntity = cachedEntity;
                    //服务器请求回来
                    notifyIfReady();
                    callback.onRequestFinish();
                    MJLogger.v("tabmenu", "  666666  ");
                }
            }

            @Override
            protected void onFailed(MJException e) {
                // serverEntity stays null, so once the ad finishes, notifyIfReady reports only the
                // ad.
                meLoaded = true;
                //服务器请求回来 即使请求不到数据 也得告知之
                callback.onPageFail(e.getCode());
                MJLogger.v("tabmenu", "  33333  ");
                notifyIfReady();
            }
        });
    }

    /**
     * Called after each of the two replies; it acts only after the second one, when both flags are
     * set. Without a server entity it reports only the ad. Otherwise it reports the regions with
     * single-entry maps keyed by the dynamic-menu position, which may hold null values, and then
     * the ad callback. Clearing requesting lets the next requestAll run.
     */
    private void notifyIfReady() {
        if (meLoaded && adLoaded) {
            if (serverEntity == null) {
                callback.onRequestAdSuccess(adEntrance, adControl, MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU);
            } else {
                Map<MojiAdPosition, CommonAdControl> adControlHashMap = new HashMap<>();
                adControlHashMap.put(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU, adControl);
                Map<MojiAdPosition, EntranceRegionResListBean.EntranceResListBean> adEntranceMap = new HashMap<>();
                adEntranceMap.put(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU, adEntrance);
                callback.onRequestSuccess(serverEntity.entrance_region_res_list, adEntranceMap, adControlHashMap);
                callback.onRequestAdSuccess(adEntrance, adControl, MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU);
            }
            requesting = false;
        }
    }

    /***
     * 显示到页面上的都是缓存
     */
    private void showCachedData() {
        // With no cached JSON, the built-in JSON is stored in the static cache. usingDefault then
        // prevents merging defaults into data that already holds them.
        if (TextUtils.isEmpty(cachedJson)) {
            if (isMainTab) {
                cachedJson = "{\"entrance_region_res_list\":[{},{},{\"entrance_res_list\":[{\"entrance_id\":-1,\"entrance_name\":\"个性助手\"},{\"entrance_id\":-3,\"entrance_name\":\"设置\"},{\"entrance_id\":-2,\"entrance_name\":\"账号管理\"},{\"entrance_id\":-5,\"entrance_name\":\"意见反馈\"},{\"entrance_id\":-6,\"entrance_name\":\"关于晴空\"}],\"region_name\":\"常用工具\"}]}";
            } else {
                cachedJson = "{\"entrance_region_res_list\":[{},{},{\"entrance_res_list\":[{\"entrance_id\":-1,\"entrance_name\":\"个性助手\"},{\"entrance_id\":-3,\"entrance_name\":\"设置\"},{\"entrance_id\":-2,\"entrance_name\":\"账号管理\"},{\"entrance_id\":-5,\"entrance_name\":\"意见反馈\"},{\"entrance_id\":-6,\"entrance_name\":\"关于晴空\"}],\"region_name\":\"常用工具\"}]}";
            }

            usingDefault = true;
        } else {
            usingDefault = false;
        }
        // The entity is parsed again on every call.
        cachedEntity = parseJson(cachedJson);
        if (!usingDefault) {
            mergeDefaultEntrances(cachedEntity);
        }
        callback.onShowCache(cachedEntity, usingDefault);
    }

    /**
     * Uses none of requestAll's flags. It reports the first service region, or onServiceEmpty when
     * parsing fails or no regions come back.
     */
    public void requestService(String areaId) {
        meApi.getMeStringInfo(areaId, PAGE,
                OperationEventRegion.R_ME_SERVICE.getRegionStr(), new MJHttpCallback<String>() {
                    @Override
                    protected void onSuccess(String json) {
                        MeServiceEntity meServiceEntity = parseJson(json);
                        if (null == meServiceEntity || null == meServiceEntity.entrance_region_res_list
                                || meServiceEntity.entrance_region_res_list.isEmpty()) {
                            callback.onServiceEmpty();
                        } else {
                            callback.onServiceSuccess(meServiceEntity.entrance_region_res_list.get(0));
                        }
                    }

                    @Override
                    protected void onFailed(MJException e) {
                        MJLogger.e("MePresenter", "onRequestFail: " + e.getCode() + " " + e.getMessage());
                        callback.onServiceFail(e.getCode());
                    }
                });
    }

    /**
     * When server data exists, notifyIfReady calls onRequestSuccess before onRequestAdSuccess.
     */
    public interface MeCallback extends ICallback {
        void onShowCache(MeServiceEntity cachedEntity, boolean isDefault);//展示缓存的数据

        void onRequestSuccess(List<EntranceRegionResListBean> entrance_region_res_list, Map<MojiAdPosition, EntranceRegionResListBean.EntranceResListBean> adEntranceMap, Map<MojiAdPosition, CommonAdControl> adControlHashMap);

        void onRequestFinish();

        void onRequestAdSuccess(EntranceRegionResListBean.EntranceResListBean adEntranceBean, CommonAdControl adControl, MojiAdPosition position);

        void onPageFail(int code);

        void onServiceSuccess(EntranceRegionResListBean entranceRegionResListBean);

        void onServiceFail(int code);

        void onServiceEmpty();
    }
}
