/*
 * Drives conversion reporting for ads whose advertiser type is "gdt". A click request returns
 * download data, and a conversion record is built with the click id filled into its URL and handed
 * to the app downloader. Later action nodes call adAppConversionEventUpload, which swaps in the
 * action id and sends the request on a pool thread. Records waiting for a later action live in a
 * preference map that addAdAppConversionEvent updates and the install receiver reads.
 */
package com.dradenix.mjad.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.base.adDownloadStat.AdAppConversionEventData;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.data.AdSkipParamsDownload;
import com.dradenix.mjad.base.network.MojiAdAppDownload;
import com.dradenix.mjad.enumdata.PageType;
import com.dradenix.mjad.gdt.data.GdtAdAppDownloadData;
import com.dradenix.mjad.gdt.network.GdtAdApiEventRequest;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;

import java.util.HashMap;

/**
 * 点广告上报链接
 */

public class GdtAdConversionEventMananger {

    // 广告主
    public static final String ADVERTISER = "gdt";

    // 开始下载
    public static final int ACTION_DOWNLOAD_START = 5;
    // 安装完成
    public static final int ACTION_INSTALL_FINISH = 6;
    // 下载完成
    public static final int ACTION_DOWNLOAD_FINISH = 7;

    /**
     * 上报转化事件链接
     * @param data 保存的转化事件信息
     * @param action 本次上报节点
     * @return 是否已提交上报
     */
    public static synchronized boolean adAppConversionEventUpload(AdAppConversionEventData data, int action) {
        // 构造上报链接
        final String eventUrl = buildEventUrl(data, action);

        // An empty URL means the record is null, has no URL, or is not of type gdt; returning
        // false tells the caller nothing was sent, so it can keep the saved record.
        if (TextUtils.isEmpty(eventUrl)) {
            return false;
        }

        // True only means the request was queued; executeSync runs on the pool thread with a null
        // callback, so its outcome never reaches the caller.
        MJPools.executeWithMJThreadPool(new Runnable() {
            @Override
            public void run() {
                MJLogger.d("zdxgdtload", "startGdt 上报链接  " + eventUrl);
                new GdtAdApiEventRequest(eventUrl).executeSync(null);
            }
        });
        return true;
    }

    /**
     * 保存即将下载的点击下载上报事件
     * @param url url
     * @param data 点击下载上报事件
     */
    public static void addAdAppConversionEvent(final String url, AdAppConversionEventData data) {
        // Reads the whole saved map, adds or replaces the entry for this key, and writes the map
        // back; a second call with the same key overwrites the earlier record.
        MojiAdPreference preference = new MojiAdPreference();
        HashMap<String, AdAppConversionEventData> adValueClickEventHasULData = (HashMap) preference.getAdAppConversionEventData();
        if (adValueClickEventHasULData == null) {
            adValueClickEventHasULData = new HashMap<>();
        }

        // 保存待上报的事件
        adValueClickEventHasULData.put(url, data);
        preference.saveAdAppConversionEventData(adValueClickEventHasULData);
    }

    /**
     * 下载上报
     * @param context context
     * @param re 下载信息
     * @param models 下载上报参数
     */
    private void startAdAppDownload(Context context, GdtAdAppDownloadData re, AdSkipParamsDownload models) {
        // 检查是否能下载
        if (re.data == null || TextUtils.isEmpty(re.data.dstlink)) {
            ToastTool.showToast(DeviceTool.getStringById(R.string.rc_download_fail));
            return;
        }

        // Both a download link and a conversion template are required; if either is missing, the
        // same failure toast is shown and no download starts.
        String conversionUrl = models.conversionUrl;
        if (TextUtils.isEmpty(conversionUrl)) {
            ToastTool.showToast(DeviceTool.getStringById(R.string.rc_download_fail));
            return;
        }

        // The record keeps the id, advertiser type and monitors from the click params so later
        // reports can use them; only records of type gdt pass buildEventUrl.
        AdAppConversionEventData adAppConversionEventData = new AdAppConversionEventData();
        adAppConversionEventData.id = models.id;
        adAppConversionEventData.type = models.advertiser;
        adAppConversionEventData.downloadMonitors = models.downloadMonitors;
        // 转化上报链接，填入点击id
        adAppConversionEventData.eventUrl = conversionUrl.replaceAll("__CLICK_ID__", re.data.clickid);
        // 开始下载
        MojiAdAppDownload.getInstance().startDownLoadWithEvent(re.data.dstlink, adAppConversionEventData, context, PageType.DOWNLOAD);
    }

    /**
     * 构造上报链接
     * @param data 点击上报参数
     * @param action 上报节点
     * @return 上报链接
     */
    private static String buildEventUrl(AdAppConversionEventData data, int action) {
        // Example: eventUrl "x?act=__ACTION_ID__" with action 6 gives "x?act=6"; every occurrence
        // of the placeholder is replaced.
        if (data == null || TextUtils.isEmpty(data.eventUrl) || TextUtils.isEmpty(data.type) || !ADVERTISER.equals(data.type)) {
            return "";
        }
        return data.eventUrl.replaceAll("__ACTION_ID__", String.valueOf(action));
    }

    /**
     * 点击事件：针对下载类型，请求gdt点击链接后下载；
     * @param url 链接
     * @param models 广告下载等相关模型
     * @param context context
     */
    public void clickEventWithAdAppDownload(String url, final AdSkipParamsDownload models, final Context context) {
        MJLogger.d("zdxgdtload", "startGdt for download url ");
        // The request runs asynchronously; on success the response goes to startAdAppDownload with
        // the models captured here, and a failure only shows a toast.
        new GdtAdApiEventRequest(url).execute(new MJHttpCallback<GdtAdAppDownloadData>() {
            @Override
            public void onSuccess(GdtAdAppDownloadData re) {
                MJLogger.v("zdxgdtload", "  --33333  " + Thread.currentThread().getName());
                startAdAppDownload(context, re, models);
            }

            @Override
            public void onFailed(MJException e) {
                ToastTool.showToast(DeviceTool.getStringById(R.string.rc_download_fail));
            }
        });
    }

}
