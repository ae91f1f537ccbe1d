/*
 * Sends the current coordinates, location type and push client id to the server on a background
 * thread. It skips the send when the new point is under 15 km from the last reported one and less
 * than a day has passed since then. The last reported "lat@lon" string and its time are kept in
 * ReportTokenPrefer, and they are written only after a request returns a response.
 */
package com.dradenix.weatherprovider.shorttime;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.http.sfc.SFCTokenRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.core.BasePreferences;

/**
 * @attention
 * 如果位置改变大于15km  上报
 * 如果时间超过24小时 也提醒上报
 */
public class ReportToken extends Thread {
	private static final String TAG = ReportToken.class.getSimpleName();
	public static final long DAY = 24L* 60* 60 * 1000;
	private double latitude;
	private double longitude;
	private Context context;
	private int locationType;
	public ReportToken( Context context, double latitude, double longitude,int locationType) {
		super("ShortTokenReport");
		this.latitude = latitude;
		this.longitude = longitude;
		this.locationType = locationType;
		this.context = context;
	}

	/**
	 * Haversine great-circle distance on a sphere of radius 6378.137 km, so the result is in
	 * kilometres.
	 */
	private static double calculateDistance(double lat1, double lng1,  double lat2, double lng2) {
    	double radLat1 = toRadians(lat1);
    	double radLat2 = toRadians(lat2);
    	double a = radLat1 - radLat2;
    	double b = toRadians(lng1) - toRadians(lng2);
    	double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
    	Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
    	s = s *6378.137 * 10000;
    	// Math.round yields a long, so dividing by 10000 drops the fraction: a distance of 14.7 km
    	// becomes 147000 after scaling and comes back as 14.
    	return Math.round(s)/10000;
	}
	/**
	 * 角度转换成弧度
	 *
	 */
    private static double toRadians(double degree) {
   	 return degree * Math.PI / 180;
    }

	private void reportToken() {
		BasePreferences preferences = new ReportTokenPrefer(this.context);
		StringBuilder builder = new StringBuilder();
		try {
			String latlon = preferences.getString(ReportTokenPrefer.KeyConstant.SHORT_FORECAST_REPORT_LATLON, "");
			// -1 marks "no stored point". A malformed stored number makes Double.valueOf throw
			// NumberFormatException, which the catch below logs.
			double oldLatitude = -1;
			double oldLongitude = -1;
			if (!TextUtils.isEmpty(latlon)) {
				String[] split = latlon.split("@");
				if (split.length == 2) {
					oldLatitude = Double.valueOf(split[0]);
					oldLongitude = Double.valueOf(split[1]);
				}
			}
			// A negative latitude or longitude ends the run without sending anything.
			if (latitude >= 0 && longitude >= 0) {
				builder.append(latitude).append("@").append(longitude);
				if (oldLatitude != -1 && oldLongitude != -1) {
					double oldTocurrentMeters = calculateDistance(latitude,longitude,oldLatitude, oldLongitude);
					long lastUpdateTime = preferences.getLong(ReportTokenPrefer.KeyConstant.UPDATE_TIME, 0);
					long tmpCurrentTime = System.currentTimeMillis();
					long update = tmpCurrentTime - lastUpdateTime;
					// Both limits must hold for the send to be skipped. For example, a point 14 km
					// away with 10 hours since the last send returns here, while 20 km, or 25
					// hours, goes on to report.
					if (oldTocurrentMeters < 15 && update < DAY) {
						return;
					}
				}
			} else {
				return;
			}
			if(locationType!=0&&locationType!=-99) {
				String gexinToken =  new ProcessPrefer().getClientId();
				if (TextUtils.isEmpty(gexinToken)) {
					MJLogger.i(TAG, "can not get Gexin Token");
					return;
				}
				SFCTokenRequest response = new SFCTokenRequest(locationType, longitude, latitude,gexinToken,"");
				MJBaseRespRc mjBaseResponseRc = response.executeSync();
				// Saving only on a non-null response means a failed request leaves the old point
				// and time in place, so the next run tries again.
				if (null != mjBaseResponseRc) {
					preferences.set(ReportTokenPrefer.KeyConstant.UPDATE_TIME, System.currentTimeMillis());
					preferences.set(ReportTokenPrefer.KeyConstant.SHORT_FORECAST_REPORT_LATLON, builder.toString());
				}
			}
		} catch (Exception e) {
			MJLogger.e(TAG, e);
		}
	}

	@Override
	public void run() {
		reportToken();
	}
}
