/*
 * Produces a one-shot GSM cell location, synchronously inside doLocation. It reads the network
 * operator code and the current cell's LAC and CID, caches successful fixes in the location
 * history, calls the listener unless stopLocation has cancelled, and sends one
 * CELL_LOCATION_UPDATE statistic. stopLocation counts an attempt with no delivery as a timeout
 * failure. The reported flag limits statistics to a single report.
 */
package com.dradenix.location.worker;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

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

public class GSMLocationWorker extends AbsLocationWorker<MJLocationOptions, MJLocation> {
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
        if (hasSimCard && isNetConnect) {
            try {
                JSONObject jo = new JSONObject();
                // property1 is fixed at "0" for this worker.
                jo.put("property1", "0");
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
                MJLogger.e("GSMLocationWorker", e);
            }
        }
    }

    @Override
    public void doLocation(Context context, AbsMJLocationListener<MJLocation> listener, MJLocationOptions mjLocationOptions) {
        startTime = SystemClock.uptimeMillis();
        cancelled = false;
        // The location object is always delivered, even on failure, carrying an error code. Its
        // location type is set to 101.
        MJLocation location = new MJLocation("GSMLocationWorker");
        location.setLocationType(101);
        try {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // If the cell location is not a GsmCellLocation, the cast throws. The catch block
            // below then sets error 11.
            GsmCellLocation loc = (GsmCellLocation) tel.getCellLocation();
            String operator = tel.getNetworkOperator();
            // The operator code must be exactly five characters. For example, "12345" splits into
            // MCC "123" and MNC "45". A null cell location, a CID of -1 or any other length gives
            // error 11.
            if (loc == null || loc.getCid() == -1 ||
                    operator.length() != 5) {
                // 获取不到定位信息返回错误
                location.setErrorCode(11);
            } else {
                location.setGsmMCC(operator.substring(0, 3));
                location.setGsmMNC(operator.substring(3, 5));
                location.setGsmLAC(String.valueOf(loc.getLac()));
                location.setGsmCID(String.valueOf(loc.getCid()));
                location.setErrorCode(0);

                MJLogger.d("GSMLocationWorker", "get cell location from GSM network");

                //将获取到的最新的基站Location缓存一下
                HistoryLocationHelper.setNewLocation(context, MJLocationSource.GSM_NETWORK, location);
            }
        } catch (Exception e) {
            MJLogger.e("tryGSMLocation failed", e);
            // SecurityException maps to 12 and any other exception to 11. The failure is reported
            // here, so the report after delivery is skipped by the reported flag.
            if (e instanceof SecurityException) {
                location.setErrorCode(12);
            } else {
                location.setErrorCode(11);
            }
            reportCellLocationEvent(false, false, "tryGSMLocation failed:" + e.getMessage());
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
