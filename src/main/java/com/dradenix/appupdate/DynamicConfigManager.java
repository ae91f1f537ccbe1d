/*
 * Fetches the dynamic configuration from the server and spreads its parts across the app. The dot
 * config goes to BWListManager and the background config to MJSceneDataManager. Many basic_config
 * switches go into ProcessPrefer, the storage dialog limits into StoragePermissionDialogManager,
 * and upload thresholds to the IEventUploaderAPI service. dealConfigBusiness is the entry point:
 * it starts the request and stamps the request time. All handling of the reply happens in
 * onConvertNotUI; onSuccess and onFailed do nothing.
 */
package com.dradenix.appupdate;

import android.text.TextUtils;

import com.dradenix.api.APIManager;
import com.dradenix.bus.Bus;
import com.dradenix.http.upt.UpgradeRequest;
import com.dradenix.http.upt.bean.BaseConfig;
import com.dradenix.http.upt.bean.DotConfigResp;
import com.dradenix.http.upt.bean.DynamicConfigResp;
import com.dradenix.iapi.feed.FeedDisableEvent;
import com.dradenix.iapi.statistics.IEventUploaderAPI;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weathersence.MJSceneDataManager;

import org.json.JSONException;

public class DynamicConfigManager {
    /**
     * Maps DeviceTool's network type string to a code. Any other string, including null, gives 0.
     */
    private int getNetworkTypeCode() {
        int networkTypeCode = 0;// 0其他 1WIFI 2:2G 3:3G 4:4G
        String type = DeviceTool.getNetworkType();
        if ("WIFI".equals(type)) {
            networkTypeCode = 1;
        } else if ("2G".equals(type)) {
            networkTypeCode = 2;
        } else if ("3G".equals(type)) {
            networkTypeCode = 3;
        } else if ("4G".equals(type)) {
            networkTypeCode = 4;
        }
        return networkTypeCode;
    }

    /**
     * 申请动态配置信息
     *
     * @param networkTypeCode 网络类型
     */
    private void requestDynamicConfig(int networkTypeCode) {
        try {
            // The first argument is true only for code 1, the WIFI case.
            new UpgradeRequest(1==networkTypeCode, networkTypeCode,true,true).execute(new MJHttpCallback<DynamicConfigResp>() {
                @Override
                protected void onConvertNotUI(DynamicConfigResp result) {
                    super.onConvertNotUI(result);
                    MJLogger.i("DynamicConfig", "onConvertNotUI: " + result.OK());
                    // Nothing is applied unless result.OK() is true, so a failed result leaves
                    // every stored setting as it was.
                    if (result.OK()) {
                        //白黑名单更新
                        DotConfigResp dotConfig = result.dot_config_result;
                        // A null dot_config_result skips the list update and leaves the stored
                        // lists in place.
                        if (dotConfig != null) {
                            BWListManager bwListManager = new BWListManager(dotConfig);
                            bwListManager.updateFromConfig();
                        }
                        //动态背景更新
                        if (result.background_result != null) {
                            MJSceneDataManager.getInstance().downloadConfigFileAndWeatherTheme(result.background_result, false);
                        }
                        //是否开启ad请求日志
                        if (result.basic_config != null) {
                            String[] ad_log_https = result.basic_config.adLogHttps;
                            // Only the first array element is read. "1" in any letter case turns
                            // the flag on, any other non-empty value turns it off, and a missing
                            // value leaves it unchanged.
                            if (ad_log_https != null && ad_log_https.length > 0 && !TextUtils.isEmpty(ad_log_https[0])) {
                                new ProcessPrefer().setADLogHttps("1".equalsIgnoreCase(ad_log_https[0]));
                            }
                            //存储权限申请弹窗参数
                            String[] displayCount = result.basic_config.storageDialogTimes;
                            String[] displayIntervalInDay = result.basic_config.storageDialogInterval;
                            // Both values are passed as strings; StoragePermissionDialogManager
                            // parses them itself.
                            if (displayCount != null && displayCount.length > 0 && displayIntervalInDay != null && displayIntervalInDay.length > 0) {
                                StoragePermissionDialogManager.getInstance().setStorageDialogParams(displayCount[0], displayIntervalInDay[0]);
                            }
                            //大文件日志上传配置
                            String[] upload_large_log = result.basic_config.uploadLargeLog;
                            // isDigitsOnly rejects signs and other characters, so only
                            // non-negative numbers reach parseInt. NumberFormatException can still
                            // come from a value too large for an int. A missing or non-numeric
                            // value leaves the stored day count untouched.
                            if (upload_large_log != null && upload_large_log.length > 0 && !TextUtils.isEmpty(upload_large_log[0])
                                    && TextUtils.isDigitsOnly(upload_large_log[0])) {
                                try {
                                    int logDay = Integer.parseInt(upload_large_log[0]);
                                    ProcessPrefer preferces = new ProcessPrefer();
                                    preferces.setUploadLargeLog(logDay);
                                } catch (NumberFormatException e) {
                                    MJLogger.e("DynamicConfigManager", e);
                                }
                            }
                            //一键登录开关,如果没有返回该字段则默认为false。：0-不开启 ,1-开启
                            String[] oneClickLogin = result.basic_config.oneClickLogin;
                            // Any first value other than "0" enables it, so "2" or an empty string
                            // also mean on. A missing or empty array means off.
                            if (oneClickLogin != null && oneClickLogin.length > 0) {
                                if ("0".equals(oneClickLogin[0])) {
                                    new ProcessPrefer().setOneClickLogin(false);
                                } else {
                                    new ProcessPrefer().setOneClickLogin(true);
                                }
                            } else {
                                new ProcessPrefer().setOneClickLogin(false);
                            }
                            //金币日志奖励的数额
                            String[] gold_reward = result.basic_config.goldReward;
                            // Same digits-only guard as above; a missing or non-numeric value
                            // leaves the stored reward unchanged.
                            if (gold_reward != null && gold_reward.length > 0 && !TextUtils.isEmpty(gold_reward[0])
                                    && TextUtils.isDigitsOnly(gold_reward[0])) {
                                try {
                                    int goldNum = Integer.parseInt(gold_reward[0]);
                                    ProcessPrefer preferces = new ProcessPrefer();
                                    preferces.setGoldRewardNum(goldNum);
                                } catch (NumberFormatException e) {
                                    MJLogger.e("DynamicConfigManager", e);
                                }
                            }
                            //广告位置能力配置
                            // 1-头条 2-百度 4-广点通（相加）
                            String[] disableAdLocation = result.basic_config.disableAdLocation;
                            if (disableAdLocation != null && disableAdLocation.length > 0 && !TextUtils.isEmpty(disableAdLocation[0])
                                    && TextUtils.isDigitsOnly(disableAdLocation[0])) {
                                try {
                                    // The value is a bit mask. Example: 5 is 1+4, so the TT and
                                    // GDT setters get true, and the Baidu setter gets false
                                    // because 5 & 2 is 0.
                                    int locationNum = Integer.parseInt(disableAdLocation[0]);
                                    ProcessPrefer preferces = new ProcessPrefer();
                                    //是否禁止头条定位
                                    preferces.setDisableTTLocation((locationNum & 1) == 1);
                                    //是否禁止广点通定位
                                    preferces.setDisableGDTLocation((locationNum & 4) == 4);
                                    //是否禁止百度定位
                                    preferces.setDisableBaiduLocation((locationNum & 2) == 2);
                                } catch (NumberFormatException e) {
                                    // A number too large for an int only logs and keeps the
                                    // previous three settings, unlike a missing field, which sets
                                    // all three to true.
                                    MJLogger.e("DynamicConfigManager", e);
                                }
                            } else {//字段缺失了就看成禁用
                                ProcessPrefer preferces = new ProcessPrefer();
                                //是否禁止头条定位
                                preferces.setDisableTTLocation(true);
                                //是否禁止广点通定位
                                preferces.setDisableGDTLocation(true);
                                //是否禁止百度定位
                                preferces.setDisableBaiduLocation(true);
                            }
                            //广告获取设备信息能力配置
                            // 0不禁用，1-头条 4-广点通（相加）
                            String[] disableDeviceID = result.basic_config.disableAdDeviceID;
                            if (disableDeviceID != null && disableDeviceID.length > 0 && !TextUtils.isEmpty(disableDeviceID[0])
                                    && TextUtils.isDigitsOnly(disableDeviceID[0])) {
                                try {
                                    // Same bit mask as above, with bits 1 and 4 only. Example: 4
                                    // disables only the GDT device id, and 0 or 2 disables
                                    // neither.
                                    int num = Integer.parseInt(disableDeviceID[0]);
                                    ProcessPrefer preferces = new ProcessPrefer();
                                    //是否禁止头条的deviceid获取
                                    preferces.setDisableTTDeviceID((num & 1) == 1);
                                    //是否禁止广点通的deviceid获取
                                    preferces.setDisableGDTDeviceID((num & 4) == 4);
                                } catch (NumberFormatException e) {
                                    MJLogger.e("DynamicConfigManager", e);
                                }
                            } else {//字段缺失了就看成不禁用
                                // Missing, empty or non-numeric input writes false for both, the
                                // opposite of the location default above.
                                ProcessPrefer preferces = new ProcessPrefer();
                                //是否禁止头条的deviceid获取
                                preferces.setDisableTTDeviceID(false);
                                //是否禁止广点通的deviceid获取
                                preferces.setDisableGDTDeviceID(false);
                            }
                            //disable_imei不为0时，禁用http以及https请求中的imei字段
                            String[] disableIMEI = result.basic_config.disableIMEI;
                            if (disableIMEI != null && disableIMEI.length > 0 && !TextUtils.isEmpty(disableIMEI[0])
                                    && TextUtils.isDigitsOnly(disableIMEI[0])) {
                                try {
                                    // Any value that parses to 0, such as "0" or "00", leaves the
                                    // field enabled; every other number turns setDisableHttpImei
                                    // on.
                                    int disableIMEINum = Integer.parseInt(disableIMEI[0]);
                                    ProcessPrefer preferences = new ProcessPrefer();
                                    preferences.setDisableHttpImei(disableIMEINum != 0);
                                } catch (NumberFormatException e) {
                                    MJLogger.e("DynamicConfigManager", e);
                                }
                            } else {//字段缺失了就看成禁用
                                // An empty or non-digit value is treated like a missing one and
                                // also turns setDisableHttpImei on.
                                ProcessPrefer preferences = new ProcessPrefer();
                                preferences.setDisableHttpImei(true);
                            }
                            //本地SDK的广告位客户端统计上报比例，字段缺失不做任何处理
                            String[] ad_local_sdk_stat = result.basic_config.adLocalSDKStat;
                            if (ad_local_sdk_stat != null && ad_local_sdk_stat.length > 0 && !TextUtils.isEmpty(ad_local_sdk_stat[0])
                                    && TextUtils.isDigitsOnly(ad_local_sdk_stat[0])) {
                                // Unlike the fields above, an unparseable number here still stores
                                // a percent of 0.
                                int percent;
                                try {
                                    percent = Integer.parseInt(ad_local_sdk_stat[0]);
                                } catch (NumberFormatException e) {
                                    MJLogger.e("DynamicConfigManager", e);
                                    percent = 0;
                                }
                                ProcessPrefer preferences = new ProcessPrefer();
                                preferences.setADLocalSDKPercent(percent);
                            }
                            //是否禁止请求feed
                            String[] disable_feeds = result.basic_config.disableFeeds;
                            if (disable_feeds != null && disable_feeds.length > 0 && !TextUtils.isEmpty(disable_feeds[0])
                                    && TextUtils.isDigitsOnly(disable_feeds[0])) {
                                // Only 1 disables feeds; any other number enables them. Every
                                // branch stores the flag and posts a FeedDisableEvent carrying the
                                // enabled state, so subscribers hear the outcome even when the
                                // field is missing.
                                int code = Integer.parseInt(disable_feeds[0]);
                                if (code == 1) {
                                    //禁止请求
                                    new ProcessPrefer().setFeedsEnable(false);
                                    Bus.getInstance().post(new FeedDisableEvent(false));
                                } else {
                                    //允许请求
                                    new ProcessPrefer().setFeedsEnable(true);
                                    Bus.getInstance().post(new FeedDisableEvent(true));
                                }
                                //获取到feed配置的话就发布注册事件
                            } else {//没有找到对应的字段就认为是允许请求
                                new ProcessPrefer().setFeedsEnable(true);
                                Bus.getInstance().post(new FeedDisableEvent(true));
                            }
                        }
                        //打点上传的统计上报阀值
                        IEventUploaderAPI eventUploaderAPI = APIManager.getLocal(IEventUploaderAPI.class);
                        if (eventUploaderAPI != null) {
                            eventUploaderAPI.saveConfig(result.upload_log);
                        }

                    }
                }

                @Override
                protected void onSuccess(DynamicConfigResp result) {
                }
                @Override
                protected void onFailed(MJException e) {
                }
            });
        } catch (JSONException e) {

        }
    }

    /**
     * The time is written right after requestDynamicConfig returns, whether or not a config was
     * received or applied. This includes the case where building the request threw a
     * JSONException, which requestDynamicConfig catches and ignores.
     */
    public void dealConfigBusiness() {
        requestDynamicConfig(getNetworkTypeCode());
        //更新申请更新配置的值
        new UpdatePreferce().setRequestConfigTime(System.currentTimeMillis());

    }

}
