/*
 * Chains the location steps. doLocation starts an Amap worker, and its AmapLocateListener either
 * forwards a usable fix to requestServerLocation or starts a CDMA or GSM cell lookup handled by
 * FallbackLocateListener, which forwards a cell fix the same way. The server request turns the fix
 * into a city ID and name. The listener then receives the enriched location, or on failure the
 * saved first-stage result (lastLocation) when there is one. The package-private fields are shared
 * with those two listeners, and the volatile flags stop work after stopLocation and stop duplicate
 * statistics events; reportLbsResult covers the server step, reportLocationResult the whole run,
 * and each sends at most once.
 */
package com.dradenix.location.worker;

import android.content.Context;
import android.os.SystemClock;

import com.dradenix.http.lbs.ServerLocationRequest;
import com.dradenix.http.lbs.ServerLocationResp;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.DefaultLocationParser;
import com.dradenix.location.entity.ILocationParser;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.options.DefaultOptionsParser;
import com.dradenix.location.options.IOptionsParser;
import com.dradenix.location.options.MJLocationOptions;
import com.dradenix.location.provider.HistoryLocationHelper;
import com.dradenix.location.util.LocationUtil;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * MJ 内部的定位工具类，主要是串联高德定位和基站定位以及MJ的 GPS 点定位
 *
 */
public class MJLocationWorker extends AbsLocationWorker<MJLocationOptions, MJLocation> {
    private static final String LOG_TAG = "MJServerLocationWorker";
    private ServerLocationRequest serverRequest;
    /**
     * Set by AmapLocateListener when the cell fallback starts, then stopped and cleared by
     * stopLocation, as is cdmaWorker below.
     */
    GSMLocationWorker gsmWorker;
    CDMALocationWorker cdmaWorker;
    private AbsLocationWorker amapWorker;
    /**
     * The first-stage result saved before the cell fallback; when it is not null, failures after
     * that point deliver it in place of the location being processed.
     */
    MJLocation lastLocation;
    /**
     * Every callback checks stopped first, so nothing reaches the listener after stopLocation.
     * doLocation sets it back to false.
     */
    volatile boolean stopped = false;
    /**
     * Set just before each listener call in these paths; stopLocation uses it to decide whether to
     * report a timeout.
     */
    volatile boolean resultDelivered = false;//是否已经返回数据

    /**
     * True once a server request has been built; reportLbsResult sends nothing until then.
     */
    private volatile boolean serverRequested = false;
    /**
     * Each report flag is set on the first report attempt and never cleared, so a worker instance
     * sends at most one event of each kind.
     */
    private volatile boolean lbsUpdateReported = false;
    private volatile boolean locationUpdateReported = false;
    /**
     * Uptime in milliseconds, taken at doLocation and at the start of the server request; 0 or
     * less means no duration is sent with the event.
     */
    private long locationStartTime = 0;
    private long serverStartTime = 0;

    /**
     * Shared failure path of the server request: it delivers lastLocation or the given location
     * and reports both the server step and the whole run as failed.
     */
    private void failServerLocation(AbsLocationWorker.AbsMJLocationListener<MJLocation> listener, MJLocation location, MJException e) {
        if (stopped) {
            return;
        }
        removeTimeoutMsg();
        resultDelivered = true;
        listener.onLocated(lastLocation != null ? lastLocation : location);
        MJLogger.e("server Location failed", e);
        reportLbsResult(false, false, "server Location failed code:" + e.getCode() + ", info:" + e.getMessage());
        reportLocationResult(false, false, "LBS location failed");
        EventManager.getInstance().notifEvent(EVENT_TAG.MOJI_LOCATION_RESULT, "fail");
    }

    /**
     * 对于GPS定位成功的点 请求服务器，
     *
     * @param listener 原始的 listener
     * @param location 基站定位或者高德定位的位置
     */
    final void requestServerLocation(final Context context, final AbsMJLocationListener<MJLocation> listener, final MJLocation location) {
        if (stopped) {
            return;
        }
        // The timeout is re-armed with reSetTimeoutMsg before the request and removed again in
        // onSuccess and failServerLocation.
        reSetTimeoutMsg();
        serverStartTime = SystemClock.uptimeMillis();
        try {
            Map<String, Object> paramMap = new HashMap<>();
            // Order matters: a location that passes the Amap check is sent by coordinates and
            // address even if it has cell fields, and GSM is tried before CDMA; the
            // coordinate_system values are passed as given.
            if (LocationUtil.isAmapSuccess(location)) {
                paramMap.put("latitude", location.getLatitude());
                paramMap.put("longitude", location.getLongitude());
                paramMap.put("location", location.getAddress());
                paramMap.put("coordinate_system", 2);
            } else if (LocationUtil.isGSMSuccess(location)) {
                paramMap.put("mcc", location.getGsmMCC());
                paramMap.put("mnc", location.getGsmMNC());
                paramMap.put("cid", location.getGsmCID());
                paramMap.put("lac", location.getGsmLAC());
            } else if (LocationUtil.isCdmaSuccess(location)) {
                paramMap.put("cdma_latitude", location.getCDMALAT());
                paramMap.put("cdma_longitude", location.getCDMALNG());
                paramMap.put("coordinate_system", 5);
            } else {
                // With no usable fix, no request is made and serverRequested stays false, so only
                // the whole-run failure is reported.
                location.setErrorCode(6);
                resultDelivered = true;
                listener.onLocated(location);
                reportLocationResult(false, false, "CELL location failed");
                return;
            }


            // Set before execute so that a failure from the callback, or a later stopLocation,
            // counts as a server-step result.
            serverRequested = true;
            final MJLocation serverLocation = location;
            serverRequest = new ServerLocationRequest(paramMap);
            serverRequest.execute(new MJCallbackBase<ServerLocationResp>() {
                @Override
                protected void onSuccess(ServerLocationResp serverLocationResp) {
                    if (stopped) {
                        return;
                    }
                    // onSuccess checks stopped itself; the failure callbacks rely on the check
                    // inside failServerLocation.
                    removeTimeoutMsg();
                    handleServerResponse(context, serverLocationResp, listener, serverLocation);
                }

                @Override
                protected void onResponseCheckFail(IResult iResult) {
                    // A response that fails the check is reported as MJException with code 600.
                    failServerLocation(listener, serverLocation, new MJException(600));
                }

                @Override
                protected void onFailed(MJException e) {
                    failServerLocation(listener, serverLocation, e);
                }
            });
        } catch (Exception e) {
            // Mirrors failServerLocation for exceptions thrown while building or sending the
            // request.
            resultDelivered = true;
            listener.onLocated(lastLocation != null ? lastLocation : location);
            MJLogger.e("server Location failed", e);
            reportLbsResult(false, false, "exception occurred: " + e.getMessage());
            reportLocationResult(false, false, "LBS location failed");
            EventManager.getInstance().notifEvent(EVENT_TAG.MOJI_LOCATION_RESULT, "fail");
        }
    }

    private void reportLbsResult(boolean isSuccess, boolean isTimeOut, String info) {
        // Reports the server step once, and only after a request was made; the flag is set before
        // the network check, so a report skipped while offline is not retried.
        if (!serverRequested) {
            return;
        }
        //防止重复
        if (lbsUpdateReported) {
            return;
        }
        lbsUpdateReported = true;
        // Example: serverStartTime 10,000 and an uptime of 12,500 now give spend 2,500 ms.
        long spend = SystemClock.uptimeMillis() - serverStartTime;

        boolean screenOn = DeviceTool.isDeviceScreenOn();
        boolean metworkConnected = DeviceTool.isConnected();
        if (!metworkConnected) {
            return;
        }
        try {
            JSONObject property = new JSONObject();
            property.put("property1", metworkConnected ? "0" : "1");//network
            if (!isSuccess) {
                // On failure property2 holds either the timeout text with mTimeoutTime or the
                // caller's info.
                property.put("property2", isTimeOut ? "location timeout over:" + mTimeoutTime : info);
            }
            property.put("property3", screenOn ? "0" : "1");
            if (serverStartTime <= 0L) {
                EventManager.getInstance().notifEvent(EVENT_TAG.LBS_LOCATION_UPDATE, isSuccess ? "0" : "1", property);
            } else {
                EventManager.getInstance().notifEvent(EVENT_TAG.LBS_LOCATION_UPDATE, isSuccess ? "0" : "1", spend, property);
            }
        } catch (Exception e) {
            MJLogger.e(LOG_TAG, e);
        }
    }

    final void reportLocationResult(boolean isSuccess, boolean isTimeOut, String info) {
        //防止重复
        if (locationUpdateReported) {
            return;
        }
        locationUpdateReported = true;
        long spend = SystemClock.uptimeMillis() - locationStartTime;
        boolean screenOn = DeviceTool.isDeviceScreenOn();
        boolean metworkConnected = DeviceTool.isConnected();
        if (!metworkConnected) {
            return;
        }
        try {
            JSONObject property = new JSONObject();
            property.put("property1", metworkConnected ? "0" : "1");//network
            if (!isSuccess) {
                property.put("property2", isTimeOut ? "location timeout over:" + mTimeoutTime : info);
            }
            property.put("property3", screenOn ? "0" : "1");
            if (locationStartTime <= 0L) {
                EventManager.getInstance().notifEvent(EVENT_TAG.LOCATION_UPDATE, isSuccess ? "0" : "1", property);
            } else {
                EventManager.getInstance().notifEvent(EVENT_TAG.LOCATION_UPDATE, isSuccess ? "0" : "1", spend, property);
            }
        } catch (Exception e) {
            MJLogger.e(LOG_TAG, e);
        }
    }

    /**
     * 处理服务器定位返回
     */
    private void handleServerResponse(Context context, ServerLocationResp resp, final AbsMJLocationListener<MJLocation> listener, MJLocation location) {
        if (stopped) {
            return;
        }
        // A null location delivers lastLocation, which may itself be null.
        if (location == null) {
            resultDelivered = true;
            listener.onLocated(lastLocation != null ? lastLocation : location);
            return;
        }
        if (listener == null) {
            return;
        }
        // A reply is accepted only when it is OK, has a result, a city_id of 0 or more, and a
        // city_name that passes LocationUtil.isNull; any other reply delivers lastLocation or the
        // location and reports failure.
        if (resp != null && resp.OK() && resp.result != null) {
            ServerLocationResp.CityEntity cityEntity = resp.result;
            if (cityEntity.city_id >= 0 && !LocationUtil.isNull(cityEntity.city_name)) {
                location.setErrorCode(0);
                location.setMJCityID(cityEntity.city_id);
                location.setMJCityName(cityEntity.city_name);
                resultDelivered = true;
                listener.onLocated(location);
                // The history entry is written only after the listener has been called, and only
                // for an accepted reply.
                HistoryLocationHelper.setNewLocation(context, MJLocationSource.MOJI_LOCATION, location);
                reportLbsResult(true, false, "");
                reportLocationResult(true, false, "");
                EventManager.getInstance().notifEvent(EVENT_TAG.MOJI_LOCATION_RESULT, "success");
            } else {
                MJLogger.w(LOG_TAG, " server Location error  cityID: " + cityEntity.city_id + " city_name:" + cityEntity.city_name);
                resultDelivered = true;
                listener.onLocated(lastLocation != null ? lastLocation : location);
                reportLbsResult(false, false, " server return Location info error  cityID: " + cityEntity.city_id + " city_name:" + cityEntity.city_name);
                reportLocationResult(false, false, "LBS location failed");
                EventManager.getInstance().notifEvent(EVENT_TAG.MOJI_LOCATION_RESULT, "fail");
            }
        } else {
            // The failure event is sent in both branches below; only the log level and the
            // reported text differ.
            resultDelivered = true;
            listener.onLocated(lastLocation != null ? lastLocation : location);
            if (resp != null) {
                MJLogger.e(LOG_TAG, " server Location error " + (resp.getResult() == null ? "null" : " c:" + resp.getCode() + " p:" + resp.getDesc()));
                EventManager.getInstance().notifEvent(EVENT_TAG.MOJI_LOCATION_RESULT, "fail");
                reportLbsResult(false, false, " server Location error "
                        + " rc:" + (resp.getResult() == null ? "null" : " c:" + resp.getCode() + " p:" + resp.getDesc()));
                reportLocationResult(false, false, "LBS location failed");
            } else {
                MJLogger.w(LOG_TAG, " server Location error " + " resp: null");
                EventManager.getInstance().notifEvent(EVENT_TAG.MOJI_LOCATION_RESULT, "fail");
                reportLbsResult(false, false, " server Location error "
                        + " resp: null");
                reportLocationResult(false, false, "LBS location failed");
            }
        }
    }

    @Override
    protected ILocationParser<MJLocation> getLocationParser() {
        return new DefaultLocationParser();
    }

    @Override
    protected IOptionsParser<MJLocationOptions> getOptionParser() {
        return new DefaultOptionsParser();
    }

    @Override
    public void stopLocation() {
        // Stops every sub-worker and cancels the server request, without calling the listener. If
        // no result was delivered yet, the run is reported as a timeout, and so is the server step
        // when a request was made.
        removeTimeoutMsg();
        // Set here so that callbacks arriving afterwards return early.
        stopped = true;
        if (amapWorker != null) {
            amapWorker.stopLocation();
        }
        amapWorker = null;
        if (gsmWorker != null) {
            gsmWorker.stopLocation();
        }
        gsmWorker = null;
        if (cdmaWorker != null) {
            cdmaWorker.stopLocation();
        }
        cdmaWorker = null;

        if (serverRequest != null) {
            serverRequest.cancelRequest();
        }

        if (!resultDelivered) {
            if (serverRequested) {
                reportLbsResult(false, true, "");
                EventManager.getInstance().notifEvent(EVENT_TAG.MOJI_LOCATION_RESULT, "fail");
            }
            reportLocationResult(false, true, "");
            // Setting it here keeps a second stopLocation from sending another
            // MOJI_LOCATION_RESULT fail event.
            resultDelivered = true;
        }
    }

    @Override
    public void doLocation(Context context, AbsMJLocationListener<MJLocation> listener, MJLocationOptions options) {
        // Clears any pending timeout and the stopped flag and records the start time, then starts
        // a fresh Amap worker whose listener drives the rest of the chain.
        removeTimeoutMsg();
        stopped = false;
        locationStartTime = SystemClock.uptimeMillis();

        //开始定位
        amapWorker = new AmapLocationWorker();
        amapWorker.startLocation(context, new AmapLocateListener(this, context, listener, options), options);
    }
}
