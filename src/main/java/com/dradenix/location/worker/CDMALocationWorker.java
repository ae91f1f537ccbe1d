/*
 * Produces a one-shot cell location from the CDMA base station reported by TelephonyManager,
 * synchronously inside doLocation. The base station coordinates are converted to degrees and
 * successful fixes are cached in the location history. The listener is then called unless
 * stopLocation has cancelled, and one CELL_LOCATION_UPDATE statistic is sent. stopLocation counts
 * an attempt with no delivery as a timeout failure. The reported flag limits statistics to a
 * single report.
 */
package com.dradenix.location.worker;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.DefaultLocationParser;
import com.dradenix.location.entity.ILocationParser;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.options.DefaultOptionsParser;
import com.dradenix.location.options.IOptionsParser;
import com.dradenix.location.options.MJLocationOptions;
import com.dradenix.location.provider.HistoryLocationHelper;
import com.dradenix.location.util.LocationUtil;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import org.json.JSONObject;

public class CDMALocationWorker extends AbsLocationWorker<MJLocationOptions, MJLocation> {
    /**
     * Set by stopLocation and cleared when doLocation starts. doLocation skips the listener when
     * this is set.
     */
    private volatile boolean cancelled = false;
    /**
     * Set just before the listener is called. stopLocation uses it to decide whether the attempt
     * timed out.
     */
    private volatile boolean delivered = false;
    /**
     * Guards reportCellLocationEvent, so only its first call sends anything.
     */
    private volatile boolean reported = false;
    private long startTime = 0; // 定位开始时间，用于统计定位时间

    @Override
    protected ILocationParser<MJLocation> getLocationParser() {
        return new DefaultLocationParser();
    }

    @Override
    protected IOptionsParser<MJLocationOptions> getOptionParser() {
        return new DefaultOptionsParser();
    }

    // 上报定位更新事件 作为cell定位的一部分
    private void reportCellLocationEvent(boolean success, boolean isTimeout, String error) {
        // 每次定位只上报一次
        if (reported) {
            return;
        }
        // The flag is set before the SIM and network check, so an attempt without them also uses
        // up the one report.
        reported = true;

        long time = SystemClock.uptimeMillis() - startTime;
        boolean hasSimCard = LocationUtil.hasSimCard(AppDelegate.getAppContext());
        boolean isNetConnect = DeviceTool.isConnected();
        // Statistics are sent only when a SIM is present and the network is connected.
        if (hasSimCard && isNetConnect) {
            try {
                JSONObject jo = new JSONObject();
                // property1 is fixed at "1" for this worker.
                jo.put("property1", "1");
                if (!success) {
                    jo.put("property2", isTimeout ? "location timeout over:" + mTimeoutTime : error);
                }
                //1 代表屏幕幕关闭，0 代表屏幕打开
                jo.put("property3", DeviceTool.isDeviceScreenOn() ? "0" : "1");
                // A startTime of 0 or less means doLocation never ran, so the overload without a
                // duration is used.
                if (startTime <= 0) {
                    EventManager.getInstance().notifEvent(EVENT_TAG.CELL_LOCATION_UPDATE, success ? "0" : "1", jo);
                } else {
                    EventManager.getInstance().notifEvent(EVENT_TAG.CELL_LOCATION_UPDATE, success ? "0" : "1", time, jo);
                }
            } catch (Exception e) {
                MJLogger.e("CDMALocationWorker", e);
            }
        }
    }

    @Override
    public void doLocation(Context context, AbsMJLocationListener<MJLocation> listener, final MJLocationOptions mjLocationOptions) {
        startTime = SystemClock.uptimeMillis();
        cancelled = false;
        // The location object is always delivered, even on failure, carrying an error code. Its
        // location type is set to 102.
        MJLocation location = new MJLocation("CDMALocationWorker");
        location.setLocationType(102);
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // On a non-CDMA network, error 1 is set without reading the cell location.
            if (LocationUtil.isCDMA(context)) {
                CdmaCellLocation cl = (CdmaCellLocation) telephonyManager.getCellLocation();
                if (cl != null) {
                    // 基站坐标以0.25秒为单位，换算成度
                    double lat = (cl.getBaseStationLatitude() / 1296000.0) * 90;
                    // Both values are in quarter seconds of arc, as the comment above says.
                    // 1296000 units make 90 degrees of latitude, and 2592000 make 180 degrees of
                    // longitude. So 648000 gives 45 degrees, and 1296000 gives 90 degrees of
                    // longitude.
                    double lng = (cl.getBaseStationLongitude() / 2592000.0) * 180;
                    location.setCDMALAT(lat);
                    location.setCDMALNG(lng);
                    location.setErrorCode(0);
                    MJLogger.d("CDMALocationWorker", "get cell location from CDMA network");
                    //将获取到的最新的基站Location缓存一下
                    HistoryLocationHelper.setNewLocation(context, MJLocationSource.CDMA_NETWORK, location);
                } else {
                    // 获取不到定位信息返回错误
                    location.setErrorCode(11);
                }
            } else {
                location.setErrorCode(1);
            }
        } catch (Exception e) {
            MJLogger.e("tryCDMALocation failed", e);
            // SecurityException maps to 12 and any other exception to 11. The failure is reported
            // here, so the report after delivery is skipped by the reported flag.
            if (e instanceof SecurityException) {
                location.setErrorCode(12);
            } else {
                location.setErrorCode(11);
            }
            reportCellLocationEvent(false, false, "tryCDMALocation failed:" + e.getMessage());
        }
        // delivered is set before the callback, so a stop triggered from inside the listener does
        // not also report a timeout.
        if (!cancelled) {
            delivered = true;
            listener.onLocated(location);
        }

        // Sends the success or failure statistic, unless the catch block already sent one.
        if (location.getErrorCode() == 0) {
            reportCellLocationEvent(true, false, "");
        } else {
            reportCellLocationEvent(false, false, location.getErrorInfo());
        }
    }

    @Override
    public void stopLocation() {
        // The base timeout is removed first, so it cannot call this method again.
        removeTimeoutMsg();
        cancelled = true;
        // No delivery yet means the attempt has timed out. delivered is then set so a second stop
        // sends nothing.
        if (!delivered) {
            // 进入这里说明定位获取结果超时了 也算定位失败
            reportCellLocationEvent(false, true, "");
            delivered = true;
        }
    }
}
