/*
 * Assembles the parameters sent with ad requests and ad-material audit requests. The inputs are
 * the cached location, the current area and its weather, stored preferences, account data, and
 * device and network properties. integrateBuilder fills a caller's AdRequest builder with
 * location, day or night and cached ad ids, then calls getCommonBuilder to build the shared
 * AdRequestCommon block. Most helpers read one value and fall back to 0, an empty string or an
 * "others" enum when it is unavailable. The user agent is stored in ProcessPrefer without the app
 * version, and the version is appended on every read. bindMaterialDetail and
 * bindRequestMaterialCommon build messages for the separate audit protocol.
 */
package com.dradenix.mjad.common.data;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.ad.material.AdAuditMaterialInterface;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.provider.HistoryLocationHelper;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.reddot.data.AdRedDot;
import com.dradenix.mjad.reddot.db.RedDotDbManager;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.mjad.third.checkmaterial.data.AdMaterialDetail;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.net.URLEncoder;
import java.util.List;

public class AdParamsFactory {
    public static final String TAG = "AdParamsFactory";


    /**
     * Mutates and returns the same builder. Positions must already be on it, because both the
     * cached ad ids here and the red-dot statuses in getCommonBuilder are derived from its
     * position list. After the common block is attached, any version other than 2 is forced to 1;
     * for example, 0 or 3 becomes 1.
     */
    public static AdCommonInterface.AdRequest.Builder integrateBuilder(int cityId, Context context, AdCommonInterface.AdRequest.Builder adRequestBuilder) {
        ProcessPrefer prefer = new ProcessPrefer();
        // Only the stored history location is used and no new fix is requested; with no stored
        // location, latitude and longitude stay unset. The doubles are narrowed to float.
        MJLocation locationFromCache = HistoryLocationHelper.getHistoryLocation(WeatherProvider.getContext(), MJLocationSource.AMAP_LOCATION);
        if (locationFromCache != null) {
            adRequestBuilder.setLatitude((float) locationFromCache.getLatitude());
            adRequestBuilder.setLongitude((float) locationFromCache.getLongitude());
        }


        AreaInfo currentArea = MJAreaManager.getCurrentArea(context);
        Weather weather = null;
        if (currentArea != null) {
            weather = WeatherProvider.getInstance().getWeather(currentArea.cityId);
        }
        // NIGHT is chosen only when an area exists, its weather and detail exist, and the detail
        // reports it is not day; any missing piece falls back to DAY.
        if (weather != null && weather.mDetail != null && !weather.mDetail.isDay()) {
            adRequestBuilder.setDayOrNight(AdCommonInterface.DayOrNight.NIGHT);
        } else {
            adRequestBuilder.setDayOrNight(AdCommonInterface.DayOrNight.DAY);
        }

        //设置缓存广告id

        List<AdCommonInterface.AdPosition> positionList = adRequestBuilder.getPositionList();
        if (positionList != null && !positionList.isEmpty()) {
            for (AdCommonInterface.AdPosition pos : positionList) {
                // For each position that qualifies for cached holders, the ad ids stored under its
                // mapped position go into a PositionAdHandle; a null or empty list adds nothing
                // for that position.
                if (AdDispatcher.checkShuoldCacheHolder(pos)) {
                    List<Long> caheAdIdsByAdPos = new MojiAdPreference().getCaheAdIdsByAdPos(AdDispatcher.getMojiAdPosition(pos));
                    if (caheAdIdsByAdPos != null && !caheAdIdsByAdPos.isEmpty()) {
                        AdCommonInterface.PositionAdHandle.Builder positionAds = AdCommonInterface.PositionAdHandle.newBuilder();
                        positionAds.setPosition(pos);
                        positionAds.addAllAdIds(caheAdIdsByAdPos);
                        // This string only feeds the log line; ids 5 and 9 give ",5,9".
                        String strning = "";
                        for (Long adId : caheAdIdsByAdPos) {
                            strning += "," + adId;
                        }
                        MJLogger.v("jpwcache", "请求参数拼接缓存的素材id - " + pos.name() + "  " + pos.getNumber() + "    " + strning);
                        adRequestBuilder.addCachePositionAds(positionAds.build());
                    }
                }
            }
        }
        adRequestBuilder.setIsMember(0);
        // Built after the cache handles, with the same ProcessPrefer the caller's request shares.
        AdCommonInterface.AdRequestCommon.Builder builder = getCommonBuilder(cityId, context, prefer, adRequestBuilder);
        adRequestBuilder.setRequestCommon(builder);
        adRequestBuilder.setIsShortPrediction(AdCommonInterface.IsShortPrediction.NO);
        if (adRequestBuilder.getVersion() != 2) {
            adRequestBuilder.setVersion(1);
        }
        return adRequestBuilder;
    }

    public static String encodeUrl(String originStr) {
        try {
            return URLEncoder.encode(originStr, "UTF-8");
        } catch (Exception e) {
            MJLogger.e(TAG, e);
            return "";
        }
    }

    /**
     * Every field is set inside the check for a non-empty position list, so a request with no
     * positions gets an empty AdRequestCommon builder. The positions are walked three times: once
     * for red-dot status and twice only to log splash timing.
     */
    public static AdCommonInterface.AdRequestCommon.Builder getCommonBuilder(int cityId, Context context, ProcessPrefer prefer, AdCommonInterface.AdRequest.Builder adRequest) {
        DefaultPrefer defaultPrefer = new DefaultPrefer();
        AdCommonInterface.AdRequestCommon.Builder builder = AdCommonInterface.AdRequestCommon.newBuilder();
        if (adRequest.getPositionCount() > 0) {
            List<AdCommonInterface.AdPosition> positions = adRequest.getPositionList();
            for (AdCommonInterface.AdPosition pos : positions) {
                // A null entry is skipped because a switch on a null enum throws
                // NullPointerException.
                if (null == pos)
                    continue;
                // Only the listed menu, tab, voice and game positions fall through to the red-dot
                // lookup; any other position adds nothing here.
                switch (pos) {
                    //首tab
                    case POS_TAB_PAGE:
                        //语音上tab
                    case POS_VOICE_BROADCAST_UNDER:
                        //游戏
                    case POS_GAME_GATE:
                        //我的页动态菜单 红点
                    case POS_MY_PAGE_DYNAMIC_MENU:
                        case POS_MY_PAGE_DYNAMIC_MENU_TWO:
                    case POS_MY_PAGE_DYNAMIC_MENU_ENTERTAINMENT:
                    case POS_MY_PAGE_DYNAMIC_MENU_RELAX:
                        case POS_MY_PAGE_DYNAMIC_MENU_GAME:
                        case POS_MY_PAGE_DYNAMIC_MENU_LOCAL:
                        // Looks up the locally stored red dot by the position's number. When a row
                        // exists, its click state and id become a RedDotStatus for that position;
                        // with no row, the position is left out of the red-dot list.
                        AdRedDot data = new RedDotDbManager().getData(pos.getNumber());
                        if (null != data || data != null) {
                            MJLogger.d("MessageSentor", "kfo MessageSentor getCommonBuilder red dot:" + pos + "---" + data.isClick + "--" +data.redDotID);
                            MJLogger.d("cl_red_dot", "getCommonBuilder red dot:" + pos + "---" + (data == null ? "" : data.toString()));
                            AdCommonInterface.RedDotStatus.Builder redDotBuilder = AdCommonInterface.RedDotStatus.newBuilder();
                            redDotBuilder.setPosition(pos);
                            redDotBuilder.setIsClick(data.isClick);
                            redDotBuilder.setRedDotId(data.redDotID);
                            builder.addRedDotStatus(redDotBuilder);
                        }
                        break;
                }
            }

            builder.setUid(getUid(prefer));
            MJLogger.d("comm_ad_request", "Uid:     " + getUid(prefer));
            // A stored value of 2 leaves the avatar-display flag unset; 0 sends true, and any
            // other value, such as 1, sends false.
            int bg = new MojiAdPreference().getUserOperateBg();
            if (bg != 2) {
                builder.setIsUserAvatarShow(bg == 0 ? true : false);
            }
            // The avatar switch counts as on when it has never been stored.
            builder.setIsAvatarShow(PreferenceManager.getDefaultSharedPreferences(AppDelegate.getAppContext()).getBoolean("assist_shop_setting_avatar_switch", true));
            //卸载重新安装广告控制使用的新字段
            builder.setUninstallRegisterTime(new MojiAdPreference().getAppFirstRunTime());
            builder.setRegisterTime(prefer.getRegTime());
            builder.setOaId(DeviceTool.getOAID());

            int locationAreaRealId = MJAreaManager.getLocationAreaRealId(context);
            MJLogger.d("MessageSentor", "kfo n days first run time:" + new MojiAdPreference().getAppFirstRunTime() + "--regist time:" + prefer.getRegTime()+"--locationCityId:"+locationAreaRealId);
            builder.setLocationCityId(locationAreaRealId);
            AreaInfo currentArea = MJAreaManager.getCurrentArea(context);
            // City selection order. A positive cityId is used as given, and so is the passed value
            // when the only position is POS_LOCK_SCREEN_STREAM, even if it is 0. Otherwise a
            // current area with id -99 or a location flag sends the real location area id, any
            // other area sends its own id, and no area sends 0. Example: cityId 0 with an area of
            // id 101 that is not a location area sends 101.
            if (cityId > 0 || (!adRequest.getPositionList().isEmpty() && adRequest.getPositionList().size() == 1 && adRequest.getPositionList().get(0) == AdCommonInterface.AdPosition.POS_LOCK_SCREEN_STREAM)) {
                builder.setCityId(cityId);
            } else if (currentArea != null) {
                if (currentArea.cityId == -99 || currentArea.isLocation) {
                    builder.setCityId(locationAreaRealId);
                } else {
                    builder.setCityId(currentArea.cityId);
                }
            } else {
                    MJLogger.d("jpwindex", "cityId is required not isnull. added by jpw");
                    builder.setCityId(0);
            }
            builder.setAvatarId(defaultPrefer.getAvatarId());

            builder.setAppVersion(getAppVersion());
            builder.setScreenWidth(DeviceTool.getScreenWidth());
            builder.setScreenHeight(DeviceTool.getScreenHeight());
            //language
            builder.setLang(getLanguage(prefer));
            // The account id and the original channel id below are set only when non-empty, so
            // empty values leave those fields unset.
            String snsId = AccountProvider.getInstance().getSnsId();
            if (!TextUtils.isEmpty(snsId)) {
                builder.setSnsId(snsId);
            }
            builder.setChannelId(getChannelId());
            //渠道原始id
            String originalPid = prefer.getOriginalPid();
            if (!TextUtils.isEmpty(originalPid)) {
                builder.setRegisterChannelId(originalPid);
            }
            MJLogger.d("comm_ad_request", "channel id:" + getChannelId());
            // Android
            builder.setOsType(AdCommonInterface.Platform.ANDROID);
            // 操作系统版本
            builder.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
            // 手机类型
            builder.setPhoneType(getPhoneType());
            // 手机品牌
            builder.setBrand(getPhoneBrand());
            MJLogger.d("comm_ad_request", "MODEL: " + getPhoneType() + "  BRAND: " + getPhoneBrand());
            // IMEI
            builder.setIdentifier(getIdentifier());
            // WMA
            builder.setWma(getWma());
            builder.setAndroidId(DeviceTool.getAndroidID());
            builder.setPkgname(getPkgName());
            // Always a two-element array of MCC then MNC, with zeros for any part that could not
            // be read.
            int[] mccmnc = getNetworkCode(context);
            // 网络 MCC
            builder.setMcc(mccmnc[0]);
            builder.setMnc(mccmnc[1]);
            //网络运营商
            builder.setCarrier(getProvider(context));
            builder.setIsWifi(DeviceTool.isConnectWifi());
            // When a positive cityId differs from the current area's id, location is judged by
            // comparing it with the location area id. For example, cityId 5, area 7 and location
            // id 5 give true. Otherwise the area manager decides.
            if (cityId > 0 && currentArea != null && cityId != currentArea.cityId) {
                builder.setIsLocation(cityId == locationAreaRealId ? true : false);
            } else {
                builder.setIsLocation(MJAreaManager.isLocationAreaCity(context));
            }
            // startTime is only used to measure, in the splash logs, how long reading the user
            // agent took.
            long startTime = System.currentTimeMillis();
            String adUserAgent = prefer.getAdUaWithoutVersioncode();
            if (adRequest.getPositionCount() > 0) {
                List<AdCommonInterface.AdPosition> positions1 = adRequest.getPositionList();
                for (AdCommonInterface.AdPosition pos : positions1) {
                    if (null == pos)
                        continue;
                    switch (pos) {
                        case POS_SPLASH:
                            // Logs the time since splash start recorded by TabAdRequestManager,
                            // plus the time spent reading the stored user agent.
                            MJLogger.v("jpwsplashbid", "开屏 拼接UA  前已经消耗的时间-- " + (System.currentTimeMillis() - TabAdRequestManager.INSTANCE.getSplashStartTime()) + "       " + adUserAgent + "    取出UA耗时 -  " + (System.currentTimeMillis() - startTime));
                            break;
                    }
                }
            }
            // The stored prefix omits the version, so after an app update the new version is
            // appended without rebuilding the WebView agent. An empty cache is filled once, then
            // the version is appended exactly as in getUAWithContext.
            if (TextUtils.isEmpty(adUserAgent)) {
                adUserAgent = getUAStringWithoutVersionCode(context);
                prefer.setAdUaWithoutVersioncode(adUserAgent);
                adUserAgent = adUserAgent + AdUtil.getAppVersion();
            } else {
                adUserAgent = adUserAgent + AdUtil.getAppVersion();
            }
            builder.setUa(adUserAgent);
            if (adRequest.getPositionCount() > 0) {
                List<AdCommonInterface.AdPosition> positions2 = adRequest.getPositionList();
                for (AdCommonInterface.AdPosition pos : positions2) {
                    if (null == pos)
                        continue;
                    switch (pos) {
                        case POS_SPLASH:
                            MJLogger.v("jpwsplashbid", "开屏 拼接UA  前已经消耗的时间-- " + (System.currentTimeMillis() - TabAdRequestManager.INSTANCE.getSplashStartTime()) + "      完整UA= " + adUserAgent + "    获取到完整UA耗时 -  " + (System.currentTimeMillis() - startTime));
                            break;
                    }
                }
            }
            // 联网方式
            builder.setNetType(getNetworkType(context));
            MJLogger.d("comm_ad_request", "android version: " + getPhoneSystemVersion());
            builder.setAndroidOsVersion(getPhoneSystemVersion());
            // Sends 0 when the ad-control setting is true and 1 otherwise.
            builder.setSecurityRequest(defaultPrefer.getSettingADControl() ? 0 : 1);
        }
        return builder;

    }


    /**
     * Parses the stored user id as a long; an empty or non-numeric id, such as "abc", yields 0.
     */
    public static long getUid(ProcessPrefer prefer) {
        String id = prefer.getUserID();
        if (!TextUtils.isEmpty(id)) {
            try {
                return Long.parseLong(id);
            } catch (NumberFormatException e) {
                MJLogger.e(TAG, e);
            }
        }
        return 0;
    }

    /**
     * The version string must be a plain integer; a dotted value like "8.0.1" fails parsing and
     * yields 0, as does an empty one.
     */
    public static int getAppVersion() {
        if (!TextUtils.isEmpty(AdUtil.getAppVersion())) {
            try {
                return Integer.parseInt(AdUtil.getAppVersion());
            } catch (NumberFormatException e) {
                MJLogger.e(TAG, e);
            }
        }
        return 0;
    }

    // 注册渠道
    public static int getChannelId() {
        // A channel that is empty or not a plain integer yields 0.
        if (!TextUtils.isEmpty(AdUtil.getChannel())) {
            try {
                return Integer.parseInt(AdUtil.getChannel());
            } catch (NumberFormatException e) {
                MJLogger.e(TAG, e);
            }
        }
        return 0;
    }

    /**
     * CARRIER_OTHERS is returned when the phone-state permission is missing, below API 22, with no
     * telephony service, with an empty SIM operator, or on any exception. Only the operator codes
     * listed below map to a specific carrier; any other code stays CARRIER_OTHERS.
     */
    public static AdCommonInterface.CarrierType getProvider(Context context) {
        @SuppressWarnings("deprecation") AdCommonInterface.CarrierType carrier = AdCommonInterface.CarrierType.CARRIER_OTHERS;
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            MJLogger.d("getProvider", "no permission READ_PHONE_STATE");
            return carrier;
        }
        if (Build.VERSION.SDK_INT < 22) {
            return carrier;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return carrier;
            }
            String operator = telephonyManager.getSimOperator();
            if (TextUtils.isEmpty(operator)) {
                return carrier;
            }
            MJLogger.d("comm_ad_request", "SimOperator: " + operator);
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007") || operator.equals("46008")) {
                // 中国移动
                carrier = AdCommonInterface.CarrierType.CARRIER_MOBILE;
            } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
                // 中国电信
                carrier = AdCommonInterface.CarrierType.CARRIER_TELECOM;
            } else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
                // 中国联通
                carrier = AdCommonInterface.CarrierType.CARRIER_UNION;
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }
        return carrier;

    }


    /**
     * Returns zeros without the phone-state permission and on Android Q or later. Otherwise it
     * prefers the IMSI from DeviceTool and, when that is empty and the SIM is ready, uses the SIM
     * operator string instead. The first three characters become the MCC and the next two the MNC;
     * "12345" gives [123, 45], while a three- or four-character string sets only the MCC.
     */
    public static int[] getNetworkCode(Context context) {
        int[] mccmnc = new int[2];
        mccmnc[0] = 0;
        mccmnc[1] = 0;
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            MJLogger.d("getNetworkCode", "no permission READ_PHONE_STATE");
            return mccmnc;
        }
        if (DeviceTool.isAtLeastQ()) {
            MJLogger.d("getNetworkCode", "Android Q no permission");
            return mccmnc;
        }
        // Any exception, such as a non-numeric substring, is logged and the array keeps whatever
        // was set before it, so the MCC may be filled while the MNC stays 0.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //IMSI 前面3位 460是国家，紧接着后面2位 00 是中国移动，01是中国联通，03是中国电信
            String imsi = DeviceTool.getIMSI();
            if (TextUtils.isEmpty(imsi)) {
                if (TelephonyManager.SIM_STATE_READY == tm.getSimState()) {
                    imsi = tm.getSimOperator();
                    if (!TextUtils.isEmpty(imsi)) {
                        int mccLen = imsi.length();
                        if (mccLen > 2) {
                            mccmnc[0] = Integer.parseInt(imsi.substring(0, 3));
                        }
                        if (mccLen > 4) {
                            mccmnc[1] = Integer.parseInt(imsi.substring(3, 5));
                        }

                    }
                }
            } else {
                int imsiLen = imsi.length();
                if (imsiLen > 2) {
                    mccmnc[0] = Integer.parseInt(imsi.substring(0, 3));
                }
                if (imsiLen > 4) {
                    mccmnc[1] = Integer.parseInt(imsi.substring(3, 5));
                }

            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }
        return mccmnc;
    }


    /**
     * A null or empty IMEI becomes an empty string, so callers always receive a non-null value;
     * getWma does the same for the MAC address.
     */
    public static String getIdentifier() {
        String imei = DeviceTool.getIMEI();
        // imei 为空时传空字符串
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }
        return imei;
    }

    public static String getWma() {
        String mac = DeviceTool.getRealMac();
        if (TextUtils.isEmpty(mac)) {
            mac = "";
        }
        return mac;
    }

    /**
     * Same caching rule as the user agent in getCommonBuilder: the prefix is stored without the
     * version, and the current version is appended on every call.
     */
    public static String getUAWithContext(Context context) {
        ProcessPrefer prefer = new ProcessPrefer();
        String adUserAgent = prefer.getAdUaWithoutVersioncode();
        if (TextUtils.isEmpty(adUserAgent)) {
            adUserAgent = getUAStringWithoutVersionCode(context);
            prefer.setAdUaWithoutVersioncode(adUserAgent);
            adUserAgent = adUserAgent + AdUtil.getAppVersion();
        } else {
            adUserAgent = adUserAgent + AdUtil.getAppVersion();
        }

        return adUserAgent;
    }

    /**
     * Prefers the WebView default agent. If that throws or is empty, an agent is composed from the
     * OS release, model and build id instead. Both branches end with the same trailing token and
     * slash, so the version appended by callers follows it directly.
     */
    public static String getUAStringWithoutVersionCode(Context context) {

        String ua = null;
        try {
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }

        if (TextUtils.isEmpty(ua)) {
            String systemAgent = "(Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                    + " Build/" + Build.ID + ")";
            ua = "Mozilla/5.0 " + systemAgent + " AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1 mojia/";
        } else {
            ua = ua + " mojia/";
        }
        return ua;
    }

    /**
     * Falls back to a fixed package name when DeviceTool returns null or empty.
     */
    public static String getPkgName() {
        String pkgname = DeviceTool.getPackageName();
        if (TextUtils.isEmpty(pkgname)) {
            pkgname = "com.dradenix.mjweather";
        }
        return pkgname;
    }

    public static String getPhoneBrand() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            brand = "";
        }
        return brand;
    }

    public static String getPhoneType() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "";
        }
        return model;
    }

    /**
     * Lower-cases the stored tag before matching, so "CN" maps to SIMPLIFIED_CH. A missing, empty
     * or unrecognized tag yields LANG_OTHERS.
     */
    public static AdCommonInterface.Language getLanguage(ProcessPrefer prefer) {
        AdCommonInterface.Language language = AdCommonInterface.Language.LANG_OTHERS;
        if (prefer.getCurrentLanguage() == null || TextUtils.isEmpty(prefer.getCurrentLanguage())) {
            return language;
        }
        String tag = prefer.getCurrentLanguage().toLowerCase();
        switch (tag) {
            case "cn":
                language = AdCommonInterface.Language.SIMPLIFIED_CH;
                break;
            case "tw":
                language = AdCommonInterface.Language.TRADITIONAL_TW_CH;
                break;
            case "hk":
                language = AdCommonInterface.Language.TRADITIONAL_HK_CH;
                break;
            case "en":
                language = AdCommonInterface.Language.ENGLISH;
                break;
            default:
                break;
        }
        return language;

    }

    public static String getNetworkType(Context context) {
        return DeviceTool.getNetworkType();
    }

    public static String getPhoneSystemVersion() {
        String sysVersion = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(sysVersion)) {
            sysVersion = "";
        }
        return sysVersion;
    }

    // 将AdMaterialDetail转换成AdAuditMaterialInterface.MaterialDetail.Builder
    public static AdAuditMaterialInterface.MaterialDetail.Builder bindMaterialDetail(AdMaterialDetail detail) {
        // Copies an AdMaterialDetail into the audit message. Optional strings are set only when
        // non-null, and the advertiser name and icon only when non-empty, so absent values leave
        // fields unset. All media URLs are added in list order.
        AdAuditMaterialInterface.MaterialDetail.Builder builder = AdAuditMaterialInterface.MaterialDetail.newBuilder();
        builder.setPositionId(detail.getPosition_id());
        builder.setAdId(detail.getAd_id());
        builder.setAdStyle(detail.getAd_style());
        if (detail.getTitle() != null) {
            builder.setTitle(detail.getTitle());
        }
        if (detail.getAd_util_description() != null) {
            builder.setAdUtilDescription(detail.getAd_util_description());
        }
        builder.addAllMediaUrl(detail.getMedia_urls());
        builder.setPartener(detail.getPartener());
        builder.setSubPartener(detail.getSubPartener());
        builder.setIndex(detail.getIndex());
        if (!TextUtils.isEmpty(detail.getAdvertiser_name())) {
            builder.setAdvertiserName(detail.getAdvertiser_name());
        }
        if (!TextUtils.isEmpty(detail.getAdvertiser_icon())) {
            builder.setAdvertiserIcon(detail.getAdvertiser_icon());
        }

        builder.setCreativeId(detail.getCreativeId());
        if (detail.getAdSource() != null) {
            builder.setAdSource(detail.getAdSource());
        }
        if (detail.getThirdAdId() != null) {
            builder.setThirdAdId(detail.getThirdAdId());
        }
        if (detail.getVideoUrl() != null) {
            builder.setVideoUrl(detail.getVideoUrl());
        }
        if (detail.getBtnTxt() != null) {
            builder.setBtnTxt(detail.getBtnTxt());
        }

        return builder;

    }

    /**
     * Platform and top-speed type are fixed at 1, the city is 0 when no current area exists, and
     * the OAID is set only when the stored value is non-null. Latitude and longitude come from the
     * same stored history location as in integrateBuilder and stay unset without one.
     */
    public static AdAuditMaterialInterface.RequestMaterialCommon.Builder bindRequestMaterialCommon() {
        AdAuditMaterialInterface.RequestMaterialCommon.Builder requestMaterialCommon = AdAuditMaterialInterface.RequestMaterialCommon.newBuilder();
        ProcessPrefer processPrefer = new ProcessPrefer();
        requestMaterialCommon.setUserId(getUid(processPrefer));
        requestMaterialCommon.setAppVersion(getAppVersion());
        int platform = 1;
        requestMaterialCommon.setPlatform(platform);
        AreaInfo currentArea = MJAreaManager.getCurrentArea(AppDelegate.getAppContext());
        requestMaterialCommon.setCityId(currentArea == null ? 0 : currentArea.cityId);
        requestMaterialCommon.setDevice(getIdentifier());
        if (processPrefer.getOpenOAID() != null) {
            requestMaterialCommon.setOaId(processPrefer.getOpenOAID());
        }
        requestMaterialCommon.setIsLocation(MJAreaManager.isCurrentLocationArea());

        // 经纬度请求参数
        MJLocation historyLocation = HistoryLocationHelper.getHistoryLocation(WeatherProvider.getContext(), MJLocationSource.AMAP_LOCATION);
        if (historyLocation != null) {
            requestMaterialCommon.setLatitude((float) historyLocation.getLatitude());
            requestMaterialCommon.setLongitude((float) historyLocation.getLongitude());
        }
        requestMaterialCommon.setTopSpeedType(1);
        return requestMaterialCommon;

    }

}
