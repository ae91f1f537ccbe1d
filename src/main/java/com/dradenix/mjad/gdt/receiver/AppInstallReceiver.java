/*
 * Handles package-added broadcasts by matching the installed package against the APK archives
 * recorded in the saved conversion map. For the first matching record it sends an install-finished
 * monitor event and posts a download statistic. For gdt records it also queues the conversion
 * upload with the install action. When the report counts as done, the entry is removed and the map
 * is saved back; any exception on this path is logged and the broadcast is otherwise ignored.
 */
package com.dradenix.mjad.gdt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dradenix.base.adDownloadStat.AdAppConversionEventData;
import com.dradenix.http.log.AdSDKConsumeTimeStatRequest;
import com.dradenix.mjad.gdt.GdtAdConversionEventMananger;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.statistics.EVENT_RECEIVER;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监听app安装事件的receiver，用于监听安装事件做上报
 */

public class AppInstallReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {

    if (intent == null) return;

    if (TextUtils.isEmpty(intent.getAction())) {
      return;
    }
    // Only the package-added action is handled; every other action falls through and does nothing.
    if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {

      try {

        String packageName = intent.getDataString();

        // Data strings of 8 or fewer characters end the method; otherwise the name compared below
        // is everything after the first 8 characters.
        if (packageName != null && packageName.length() > 8) {

          String packageNameByDataString = packageName.substring(8);
          if (TextUtils.isEmpty(packageNameByDataString)) {
            return;
          }
          MojiAdPreference preference = new MojiAdPreference();
          // key为apk路径，value为上报信息
          HashMap<String, AdAppConversionEventData> dataList = (HashMap) preference.getAdAppConversionEventData();

          // 遍历找到本次安装的应用对应的记录
          for (Map.Entry<String, AdAppConversionEventData> entry : dataList.entrySet()) {
            // 安装对应的apk包路径
            String packageArchivePath = entry.getKey();
            // 判断是否最新安装的apk应用和已经下载的应用是同一个
            PackageInfo packageArchiveInfo = AppDelegate.getAppContext().getPackageManager().getPackageArchiveInfo(packageArchivePath, PackageManager.GET_ACTIVITIES);
            // Each saved key is parsed as an archive file by the package manager. A key whose file
            // cannot be read gives null and is skipped, so a record matches only when its archive
            // declares the installed package name.
            if (packageArchiveInfo != null && packageNameByDataString.equals(packageArchiveInfo.packageName)) {

              // The value is looked up again by key; a null value under the matching path sets
              // hasReport to false, the entry stays saved, and the loop goes on.
              AdAppConversionEventData conversionEventData = dataList.get(packageArchivePath);
              boolean hasReport;
              if (conversionEventData != null) {
                // 如果有新上报参数，直接上报
                if (conversionEventData.downloadMonitors != null) {
                  // With monitors present, the install-finish URL and its params go into the
                  // event; without them the same event is sent with an empty URL and no new-ad
                  // params.
                  MJLogger.d("zdxgdtload", "安装完成打点上报：" + packageArchivePath);
                  JSONObject jsonObject = new JSONObject();
                  try {
                    jsonObject.put("use_mma", false);
                    jsonObject.put("mma_type", "other");
                    jsonObject.put("url", conversionEventData.downloadMonitors.adStatInstallFinishUrl);
                    EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_INSTALLATION_END, String.valueOf(conversionEventData.id), new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, jsonObject.toString()).setNewAdParams(conversionEventData.downloadMonitors.adStatInstallFinishParams));
                  } catch (JSONException e) {
                    MJLogger.e("mma", e);
                  }
                } else {
                  MJLogger.d("zdxgdtload", "安装完成打点上报：" + packageArchivePath);
                  JSONObject jsonObject = new JSONObject();
                  try {
                    jsonObject.put("use_mma", false);
                    jsonObject.put("mma_type", "other");
                    jsonObject.put("url", "");
                    EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_INSTALLATION_END, String.valueOf(conversionEventData.id), new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, jsonObject.toString()));
                  } catch (JSONException e) {
                    MJLogger.e("mma", e);
                  }
                }
                // 上报下载统计
                JSONObject params = new JSONObject();
                // A download statistic is posted for every matched record whatever its advertiser
                // type; a JSON failure skips this request but not the upload step below.
                try {
                  params.put("ad_id", String.valueOf(conversionEventData.id));
                  params.put("position", conversionEventData.position);
                  params.put("title", conversionEventData.ad_title);
                  params.put("unique_id", conversionEventData.unique_id);
                  params.put("down_stat_type", 5);
                  params.put("download_type", conversionEventData.downloadType);
                  params.put("advert_id", conversionEventData.advertId);
                  MJLogger.d("ad_download_stat", params.toString());
                  new AdSDKConsumeTimeStatRequest(params, "ad/data2/downstat").execute();
                } catch (JSONException e) {
                  MJLogger.e("AppInstallReceiver", e);
                }
                // 安装完成，告知服务
                if (GdtAdConversionEventMananger.ADVERTISER.equals(conversionEventData.type)) {
                  // For gdt records, hasReport follows whether the upload was queued, so an empty
                  // built URL keeps the entry for a later try; other types count as reported at
                  // once.
                  MJLogger.v("zdxgdtload", " ----- 上报类型  " + GdtAdConversionEventMananger.ACTION_INSTALL_FINISH);
                  hasReport = GdtAdConversionEventMananger.adAppConversionEventUpload(conversionEventData, GdtAdConversionEventMananger.ACTION_INSTALL_FINISH);
                } else {
                  hasReport = true;
                }
              } else {
                hasReport = false;
              }
              // 如果已经上报成功需要将之前保存的数据清除
              if (hasReport) {
                // Returning right after the removal ends the loop, so the map is not iterated
                // after it changed, and at most one entry is cleared per broadcast.
                dataList.remove(packageArchivePath);
                preference.saveAdAppConversionEventData(dataList);
                return;
              }
            }
          }

        } else {
          return;
        }
      } catch (Exception e) {
        // Exceptions from parsing, preferences or reporting are caught and logged here so they do
        // not escape onReceive.
        MJLogger.e("AppInstallReceiver", e);
      }
    }
  }
}
