/*
 * Looks up a coarse location from the device's public IP address through a web request and returns
 * it as an MJLocation. doLocation picks a Handler on the calling thread's Looper, or on the main
 * Looper if that thread has none. It runs the HTTP request and JSON parsing on an IO pool thread,
 * then posts the built location through the Handler, so the listener is called on that Looper's
 * thread. A failed request or a status other than 1 gives error code 10; a successful reply fills
 * in the administrative fields and, when its rectangle parses, coordinates at the rectangle's
 * center. stopLocation disconnects the connection that the pool thread last opened.
 */
package com.dradenix.location.worker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dradenix.location.entity.DefaultLocationParser;
import com.dradenix.location.entity.ILocationParser;
import com.dradenix.location.entity.IPLocation;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.geo.MJLatLonPoint;
import com.dradenix.location.options.DefaultOptionsParser;
import com.dradenix.location.options.IOptionsParser;
import com.dradenix.location.options.MJLocationOptions;
import com.dradenix.location.util.LocationUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 基于IP定位
 */
public class IPLocationWorker extends AbsLocationWorker<MJLocationOptions, MJLocation> {

    /**
     * Set by doLocation and read by the Handler when the result arrives.
     */
    private AbsMJLocationListener<MJLocation> locationListener;
    private Handler handler;
    /**
     * Written by the pool thread so that stopLocation, called from another thread, can disconnect
     * a request in flight.
     */
    private HttpURLConnection connection;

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
        removeTimeoutMsg();
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void doLocation(final Context context, AbsMJLocationListener<MJLocation> listener, final MJLocationOptions options) {
        // A thread without a Looper cannot host a Handler, so in that case results are posted to
        // the main thread.
        if (Looper.myLooper() == null) {
            handler = new LocationHandler(Looper.getMainLooper());
        } else {
            handler = new LocationHandler(Looper.myLooper());
        }
        locationListener = listener;

        MJPools.executeWithMJThreadPool(new Runnable() {
            @Override
            public void run() {
                // Stays null if opening, reading or parsing throws, which leads to error code 10
                // below.
                IPLocation ipLocation = null;
                String LOG_TAG = "IPLocationWorker";
                InputStream inputStream = null;
                HttpURLConnection conn = null;

                try {
                    URL url = new URL("http://restapi.amap.com/v3/ip?key=YOUR_AMAP_KEY&output=JSON");
                    connection = (HttpURLConnection) url.openConnection();
                    conn = connection;
                    // Connect timeout is 5 * 1000 = 5000 ms.
                    conn.setConnectTimeout(5 * 1000);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("GET");
                    inputStream = conn.getInputStream();
                    Gson gson = new GsonBuilder().create();
                    // Gson maps the JSON reply onto IPLocation fields such as status, info,
                    // adcode, city, province and rectangle.
                    ipLocation = gson.fromJson(new InputStreamReader(inputStream, "UTF-8"), IPLocation.class);
                } catch (Exception e) {
                    MJLogger.e(LOG_TAG, e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            MJLogger.e(LOG_TAG, e);
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                MJLocation location = new MJLocation(LOG_TAG);
                // Only status 1 counts as success; when a reply exists, its info text is kept as
                // the error info.
                if (ipLocation == null || ipLocation.status != 1) {
                    location.setErrorCode(10);
                    if (ipLocation != null) {
                        location.setErrorInfo(ipLocation.info);
                    }
                } else {
                    location.setAdCode(ipLocation.adcode);
                    location.setCity(ipLocation.city);
                    location.setProvince(ipLocation.province);
                    // Error code 0 is set only when a center point parses, so a successful reply
                    // with an unusable rectangle keeps the other fields but gets no coordinates
                    // and no code 0.
                    MJLatLonPoint point = parseRectangle(ipLocation.rectangle);
                    if (point != null) {
                        location.setLatitude(point.getLat());
                        location.setLongitude(point.getLng());
                        location.setErrorCode(0);
                    }
                }
                // Handing the result to the Handler moves the listener call from the pool thread
                // to the Looper thread chosen in doLocation.
                Message message = handler.obtainMessage();
                message.obj = location;
                handler.sendMessage(message);
            }
        }, ThreadType.IO_THREAD, ThreadPriority.HIGH);

    }

    /**
     * 解析高德 rectangle 格式字段，
     * 字符串目前格式为  lat,lon;lat,lon
     * 解析后返回一个矩形中点经纬度
     *
     * @param rectangle lat,lon;lat,lon
     * @return 解析后返回一个矩形中点经纬度，如果解析出错则返回null
     */
    private MJLatLonPoint parseRectangle(String rectangle) {
        // Both separators must be present, otherwise the result is null.
        if (!TextUtils.isEmpty(rectangle) && rectangle.contains(";") && rectangle.contains(",")) {
            // For "116.0,39.0;117.0,40.0" there are two pairs and the midpoint (116.5, 39.5) is
            // returned; for "116.0,39.0;" split drops the trailing empty piece, leaving one pair
            // that is returned as (116.0, 39.0).
            String[] latlons = rectangle.split(";");
            // Values that fail to parse stay 0, so the zero checks below reject them; a coordinate
            // that really is zero is rejected the same way.
            double lnga = 0, lata = 0, lngb = 0, latb = 0;
            if (latlons.length > 1) {
                String a = latlons[0], b = latlons[1];
                String[] lla = a.split(","), llb = b.split(",");
                // A pair without a comma throws ArrayIndexOutOfBoundsException on index 1, which
                // is caught here like a number format error.
                try {
                    lnga = Double.parseDouble(lla[0]);
                    lata = Double.parseDouble(lla[1]);
                    lngb = Double.parseDouble(llb[0]);
                    latb = Double.parseDouble(llb[1]);
                } catch (Exception e) {
                    MJLogger.e("IPLocationWorker", e);
                }
                if (!(LocationUtil.isDoubleZero(lnga) || LocationUtil.isDoubleZero(lata)
                        || LocationUtil.isDoubleZero(lngb) || LocationUtil.isDoubleZero(latb))) {
                    // The first numbers of the two pairs are averaged into the first argument, and
                    // the second numbers into the second.
                    return new MJLatLonPoint((lnga + lngb) / 2, (lata + latb) / 2);
                }
            } else if (latlons.length > 0) {
                String a = latlons[0];
                String[] lla = a.split(",");
                try {
                    lnga = Double.parseDouble(lla[0]);
                    lata = Double.parseDouble(lla[1]);
                } catch (Exception e) {
                    MJLogger.e("IPLocationWorker", e);
                }
                if (!(LocationUtil.isDoubleZero(lnga) || LocationUtil.isDoubleZero(lata))) {
                    return new MJLatLonPoint(lnga, lata);
                }
            }

        }
        return null;
    }

    /**
     * Runs on the Looper given in doLocation and passes any MJLocation it receives to the current
     * listener.
     */
    private class LocationHandler extends Handler {

        public LocationHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages without an MJLocation, or that arrive while no listener is set, are
            // dropped.
            if (locationListener != null && msg.obj != null && msg.obj instanceof MJLocation) {
                MJLocation location = (MJLocation) msg.obj;
                locationListener.onLocated(location);
            }
        }
    }
}
