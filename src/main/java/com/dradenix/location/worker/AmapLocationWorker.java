/*
 * Runs one location request through the AMap client and hands the result to the caller on the
 * handler's thread. doLocation creates the client only when the agreement preference is set,
 * installs a LocationChangeListener and starts the request. The first callback tears the client
 * down. It then either delivers the fix directly or, in debug mode when street and AOI are both
 * empty, runs a reverse-geocode query, merges the address in with applyAddress and then delivers.
 * deliverLocation caches non-zero coordinates, posts the fix as message 11 to LocationHandler and
 * sends statistics. The stopped flag, set by stopLocation and cleared by doLocation, drops results
 * at each of these stages.
 */
package com.dradenix.location.worker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dradenix.location.MJLocationManager;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.MJOnGeoCodeSearchListener;
import com.dradenix.location.entity.AmapLocationParser;
import com.dradenix.location.entity.ILocationParser;
import com.dradenix.location.geo.MJLatLonPoint;
import com.dradenix.location.geo.MJReGeoCodeAddress;
import com.dradenix.location.geo.MJReGeoCodeQuery;
import com.dradenix.location.geo.MJReGeoCodeResult;
import com.dradenix.location.geo.MJReGeoCodeRoad;
import com.dradenix.location.options.AmapOptionsParser;
import com.dradenix.location.options.IOptionsParser;
import com.dradenix.location.provider.HistoryLocationHelper;
import com.dradenix.location.util.LocationUtil;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class AmapLocationWorker extends AbsLocationWorker<AMapLocationClientOption, AMapLocation> {
    /**
     * A new client is created on each doLocation. The change listener and stopLocation both
     * unregister, stop and destroy it.
     */
    AMapLocationClient locationClient;
    /**
     * Kept so that stopLocation can unregister exactly the listener that doLocation installed.
     */
    AMapLocationListener locationListener;
    /**
     * Set on each doLocation. LocationHandler calls it for every message 11.
     */
    private AbsMJLocationListener<AMapLocation> locationCallback; // 定位回调
    /**
     * Bound to the constructing thread's looper, so the callback runs on that thread.
     */
    private Handler handler;
    /**
     * Set once a result passes deliverLocation's stopped check, or once stopLocation has reported
     * a failure. It keeps stopLocation from reporting a failure after a result, or twice.
     */
    private volatile boolean resultReceived = false;
    private volatile boolean eventReported = false; // 定位更新事件只上报一次

    /**
     * Checked by the change listener, deliverLocation and the handler, so a fix arriving after
     * stopLocation reaches no caller.
     */
    volatile boolean stopped = false;

    private long startTime = 0; // 定位开始时间，用于统计定位时间

    // -------------------- AMAP专用Handler -> start -----------------//

    private class LocationHandler extends Handler {
        /**
         * The looper is chosen by the constructor: the current thread's looper, or the main
         * looper.
         */
        LocationHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 11 is sent only by deliverLocation. stopped is checked again here because
            // stopLocation may run between sending and handling.
            switch (msg.what) {
                case 11:
                    if (stopped) {
                        return;
                    }
                    locationCallback.onLocated((AMapLocation) msg.obj);
                    break;
            }
        }
    }

    // -------------------- AMAP专用Handler -> end -----------------//
    static class LocationChangeListener implements AMapLocationListener {
        /**
         * The worker is reached through this field to use its client, flags and delivery method,
         * since the class is static.
         */
        final AmapLocationWorker worker;
        final Context context;
        final AbsMJLocationListener listener;

        LocationChangeListener(AmapLocationWorker worker, Context context, AbsMJLocationListener listener) {
            this.worker = worker;
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // The base timeout is cancelled first so it cannot fire after a result. The client is
            // then released because only one fix is wanted. Teardown errors are only logged, so
            // delivery still proceeds.
            worker.removeTimeoutMsg();
            try {
                worker.locationClient.unRegisterLocationListener(worker.locationListener);
                worker.locationClient.stopLocation();
                worker.locationClient.onDestroy();
            } catch (Exception e) {
                MJLogger.e("AmapLocationWorker", e);
            }
            // The stopped check comes after teardown, so the client is released even when the
            // result is discarded.
            if (worker.stopped) {
                return;
            }

            //debug模式下收到位置信息之后 调用Search再回填位置信息
            if (LocationUtil.isDebugMode() && amapLocation != null &&
                    TextUtils.isEmpty(amapLocation.getStreet()) && TextUtils.isEmpty(amapLocation.getAoiName()) &&
                    !LocationUtil.isDoubleZero(amapLocation.getLatitude()) &&
                    !LocationUtil.isDoubleZero(amapLocation.getLongitude())) {
                // Only reached in debug mode, for a fix that has neither street nor AOI name and
                // whose latitude and longitude are both non-zero. Delivery is deferred until the
                // reverse-geocode query answers.
                MJLogger.e("AmapLocationWorker", "amap location return with no address need to use ReGeo search");
                //如果街道信息丢失，且是Debug模式，那么拿到了经纬度去请求query
                MJLatLonPoint point = new MJLatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                MJReGeoCodeQuery query = new MJReGeoCodeQuery(point, 0.0F);
                MJLocationManager manager = new MJLocationManager();
                // The search listener keeps this listener and the original fix, so the answer can
                // be merged into that same AMapLocation object.
                manager.startGeoQuery(context, query, new ReGeoSearchListener(this, amapLocation));
            } else {
                worker.deliverLocation(context, amapLocation, listener);
            }
        }

        /**
         * Both branches deliver, so a failed search still returns the raw fix. The result code is
         * not used.
         */
        static class ReGeoSearchListener implements MJOnGeoCodeSearchListener{
            final AMapLocation location;
            final LocationChangeListener changeListener;

            ReGeoSearchListener(LocationChangeListener listener, AMapLocation location) {
                this.changeListener = listener;
                this.location = location;
            }

            @Override
            public void onReGeoCodeSearched(MJReGeoCodeResult result, int code) {
                if (result != null && result.getAddress() != null) {
                    MJReGeoCodeAddress address = result.getAddress();
                    changeListener.worker.applyAddress(address, location);
                    changeListener.worker.deliverLocation(changeListener.context, location, changeListener.listener);
                } else {
                    changeListener.worker.deliverLocation(changeListener.context, location, changeListener.listener);
                }
            }
        }
    }

    // 回填位置信息
    final void applyAddress(MJReGeoCodeAddress regeo, AMapLocation amapLocation) {
        // Mutates amapLocation in place. Only fields that are non-empty in the regeo result
        // overwrite values, so empty fields keep whatever AMap returned.
        if (regeo == null || amapLocation == null) {
            return;
        }
        if (!TextUtils.isEmpty(regeo.getProvince())) {
            amapLocation.setProvince(regeo.getProvince());
        }
        if (!TextUtils.isEmpty(regeo.getCity())) {
            amapLocation.setCity(regeo.getCity());
        }
        if (!TextUtils.isEmpty(regeo.getDistrict())) {
            amapLocation.setDistrict(regeo.getDistrict());
        }
        if (!TextUtils.isEmpty(regeo.getFormatAddress())) {
            amapLocation.setAddress(regeo.getFormatAddress());
        }
        if (!TextUtils.isEmpty(regeo.getCityCode())) {
            amapLocation.setCityCode(regeo.getCityCode());
        }
        if (!TextUtils.isEmpty(regeo.getAdCode())) {
            amapLocation.setAdCode(regeo.getAdCode());
        }
        // Roads are sorted in place by ascending distance, and the nearest named road becomes both
        // street and road. Example: names "" at 35, "B" at 60 and "A" at 120 sort to 35, 60, 120.
        // The empty name is skipped, so "B" is used. A null entry compares equal to everything.
        final List<MJReGeoCodeRoad> roads = regeo.getRoads();
        if (roads != null && !roads.isEmpty()) {
            Collections.sort(roads, new Comparator<MJReGeoCodeRoad>() {
                @Override
                public int compare(MJReGeoCodeRoad o1, MJReGeoCodeRoad o2) {
                    if (o1 != null && o2 != null) {
                        return Float.compare(o1.getDistance(), o2.getDistance());
                    }
                    return 0;
                }
            });
            for (MJReGeoCodeRoad road : roads) {
                if (road != null && !TextUtils.isEmpty(road.getName())) {
                    amapLocation.setStreet(road.getName()); //设置Street
                    amapLocation.setRoad(road.getName());
                    break;
                }
            }
        }
    }

    @Override
    protected ILocationParser<AMapLocation> getLocationParser() {
        // Parser used by the base class to turn an AMapLocation into the common location type.
        return new AmapLocationParser();
    }

    @Override
    protected IOptionsParser<AMapLocationClientOption> getOptionParser() {
        // Options parser used by the base class to build the AMap option object passed to
        // doLocation.
        return new AmapOptionsParser();
    }

    public AmapLocationWorker() {
        // Looper.myLooper is null on a plain worker thread. Falling back to the main looper
        // ensures the handler always has a looper.
        Looper myLooper = Looper.myLooper();
        if (myLooper == null) {
            myLooper = Looper.getMainLooper();
        }
        handler = new LocationHandler(myLooper);
    }

    @Override
    public void stopLocation() {
        // The timeout is removed before the flag is set, so the base timeout cannot trigger
        // another stop.
        removeTimeoutMsg();
        stopped = true;
        // locationClient is null when doLocation never managed to create one.
        if (locationClient != null) {
            if (locationListener != null) {
                locationClient.unRegisterLocationListener(locationListener);
            }
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // If no result has come in by now, the attempt is counted as a timeout failure. Setting
        // resultReceived keeps a later stop from reporting it again.
        if (!resultReceived) {
            reportLocationUpdate(false, true, "");
            EventManager.getInstance().notifEvent(EVENT_TAG.AMAP_LOCATION_RESULT, "fail");
            resultReceived = true;
        }
    }

    // 上报定位更新事件
    private void reportLocationUpdate(boolean success, boolean isTimeout, String error) {
        // 每次定位只上报一次
        if (eventReported) {
            return;
        }
        // The flag is set before the network check, so an offline attempt also uses up the single
        // report.
        eventReported = true;
        // Elapsed time is measured from doLocation's startTime on the uptime clock.
        long time = SystemClock.uptimeMillis() - startTime;
        boolean isNetConnect = DeviceTool.isConnected();
        if (!isNetConnect) {
            return;
        }
        try {
            JSONObject jo = new JSONObject();
            // The value is always "0" here, because the method returns earlier when there is no
            // connection.
            jo.put("property1", isNetConnect ? "0" : "1"); // 有无网络
            if (!success) {
                // Sent only on failure: either a timeout text with mTimeoutTime, or the caller's
                // error text.
                jo.put("property2", isTimeout ? "location timeout over:" + mTimeoutTime : error);
            }
            //1 代表屏幕幕关闭，0 代表屏幕打开
            jo.put("property3", DeviceTool.isDeviceScreenOn() ? "0" : "1");
            // A startTime of 0 or less means doLocation never ran, so the overload without a
            // duration is used.
            if (startTime <= 0) {
                EventManager.getInstance().notifEvent(EVENT_TAG.AMAP_LOCATION_UPDATE, success ? "0" : "1", jo);
            } else {
                EventManager.getInstance().notifEvent(EVENT_TAG.AMAP_LOCATION_UPDATE, success ? "0" : "1", time, jo);
            }
        } catch (Exception e) {
            MJLogger.e("AmapLocationWorker", e);
        }
    }

    // 接收定位结果交给Handler回调
    final void deliverLocation(Context context, AMapLocation aMapLocation, final AbsMJLocationListener<AMapLocation> listener) {
        //将获取到的最新的高德Location缓存一下
        if (aMapLocation != null
                && !LocationUtil.isDoubleZero(aMapLocation.getLatitude())
                && (!LocationUtil.isDoubleZero(aMapLocation.getLongitude()))) {
            // Caching runs before the stopped check, so a late fix still updates the location
            // history when its coordinates are non-zero.
            HistoryLocationHelper.setNewLocation(context, MJLocationSource.AMAP_LOCATION, new AmapLocationParser().parseLocation(aMapLocation));
        }
        if (stopped) {
            return;
        }
        // Marks a result as received, so a later stopLocation does not report a timeout.
        resultReceived = true;
        //交给Handler所在线程
        Message msg = handler.obtainMessage();
        msg.what = 11;
        msg.obj = aMapLocation;
        handler.sendMessage(msg);
        // A fix with error code 4 is still handed to the caller, but no statistics are sent for
        // it.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 4) {
            return;
        }
        if (aMapLocation != null) {
            boolean isSuccess = false;
            // Only error code 0 counts as success. Any other code is reported as a failure
            // together with its code and location detail.
            if (aMapLocation.getErrorCode() == 0) {
                isSuccess = true;
            }
            reportLocationUpdate(isSuccess, false, "ErrorCode:" + aMapLocation.getErrorCode()
                    + "  ,LocDetail:" + aMapLocation.getLocationDetail());
            EventManager.getInstance().notifEvent(EVENT_TAG.AMAP_LOCATION_RESULT,
                    isSuccess ? "success" : "fail");
        } else {
            // A null fix is delivered as well, and counted as a failure.
            reportLocationUpdate(false, false, "location result null");
            EventManager.getInstance().notifEvent(EVENT_TAG.AMAP_LOCATION_RESULT, "fail");
        }
    }

    @Override
    public void doLocation(Context context, AbsMJLocationListener<AMapLocation> listener, AMapLocationClientOption locationOptions) {
        // Timing and the stopped flag are reset for the new attempt before anything can fail.
        startTime = SystemClock.uptimeMillis();
        stopped = false;
        locationCallback = listener;
        try {
            // The client is created only after the agreement preference is set, and the privacy
            // flags are updated before construction. Exceptions are only printed, so the null
            // check below decides what happens next.
            boolean hasShowedAgree = new DefaultPrefer().getShowedAgree();
            if (hasShowedAgree) {
                AMapLocationClient.updatePrivacyAgree(context, true);
                AMapLocationClient.updatePrivacyShow(context, true, true);
                locationClient = new AMapLocationClient(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When locationClient is still null, the attempt ends without any callback and without
        // starting the request.
        if (locationClient == null) {
            MJLogger.e("AmapLocationWorker", "Init AMapLocationClient failed");
            return;
        }
        // The listener is stored in the same step, so stopLocation can unregister it.
        locationClient.setLocationListener(locationListener = new LocationChangeListener(this, context, listener));
        // The HTTP timeout is forced to 8000 ms, overriding the caller's options, before the
        // options are applied.
        locationOptions.setHttpTimeOut(8000);
        locationClient.setLocationOption(locationOptions);
        locationClient.startLocation();
    }
}
