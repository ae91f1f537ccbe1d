// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves.
// There is no positioning here: the position is a setting of the run.
//   -Dstub.amap.location=LAT,LON            e.g. 39.9042,116.4074   (unset: every request fails)
//   -Dstub.amap.address=PROVINCE|CITY|DISTRICT|STREET|ADCODE|CITYCODE  (optional address parts,
//                                            given back only when the option asks for an address)
// startLocation() answers once, on the main looper, with that position (error code 0) or, when no
// position is set or it cannot be read, with error code 13 (no wifi and no cell to locate from).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String PROPERTY_LOCATION = "stub.amap.location";
    public static final String PROPERTY_ADDRESS = "stub.amap.address";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocationListener l = listener;
                if (started && l != null) {
                    l.onLocationChanged(locate(option.isNeedAddress()));
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    static AMapLocation locate(boolean needAddress) {
        AMapLocation location = new AMapLocation("lbs");
        String value = System.getProperty(PROPERTY_LOCATION, "").trim();
        String[] parts = value.split(",");
        try {
            if (parts.length != 2) {
                throw new NumberFormatException("no position");
            }
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
            location.setErrorInfo("no position set (" + PROPERTY_LOCATION + ")");
            location.setLocationDetail("stand-in: " + PROPERTY_LOCATION + "=" + value);
            return location;
        }
        location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        location.setOffset(true);
        if (needAddress) {
            String[] address = System.getProperty(PROPERTY_ADDRESS, "").split("\\|", -1);
            location.setCountry("中国");
            location.setProvince(part(address, 0));
            location.setCity(part(address, 1));
            location.setDistrict(part(address, 2));
            location.setStreet(part(address, 3));
            location.setRoad(part(address, 3));
            location.setAdCode(part(address, 4));
            location.setCityCode(part(address, 5));
            location.setAddress(part(address, 0) + part(address, 1) + part(address, 2) + part(address, 3));
        }
        return location;
    }

    private static String part(String[] parts, int i) {
        return i < parts.length ? parts[i].trim() : "";
    }
}
