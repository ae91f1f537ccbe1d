/*
 * Picks and runs a location worker or a reverse-geocoding worker for callers. The constructor
 * fills mDefaultOptions, and every startLocation call without its own options falls back to those
 * defaults. Before any worker starts, HistoryLocationHelper may answer from a cached location and
 * end the call early. Only one location worker is held, in locationWorker, and stopLocation halts
 * it; geo queries build a new worker on each call and keep no reference to it.
 */
package com.dradenix.location;

import android.content.Context;

import com.dradenix.location.entity.AmapRestApiResult;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.geo.MJReGeoCodeQuery;
import com.dradenix.location.options.MJLocationOptions;
import com.dradenix.location.provider.HistoryLocationHelper;
import com.dradenix.location.worker.AbsLocationWorker;
import com.dradenix.location.worker.AbsReGeoWorker;
import com.dradenix.location.worker.AmapLocationWorker;
import com.dradenix.location.worker.AmapRestReGeoWorker;
import com.dradenix.location.worker.CDMALocationWorker;
import com.dradenix.location.worker.GSMLocationWorker;
import com.dradenix.location.worker.IPLocationWorker;
import com.dradenix.location.worker.MJLocationWorker;
import com.dradenix.location.worker.MJV3LocationWorker;
import com.dradenix.tool.log.MJLogger;

import okhttp3.Request;

/**
 * 封装定位，逆地理编码等
 */

public class MJLocationManager {
	/**
	 * 15 * 1000 = 15000, copied into mDefaultOptions.locationTimeOut by the constructor.
	 */
	public static final long DEFAULT_TIMEOUT = 15 * 1000;
	public static final long DEFAULT_INTERVAL = 2 * 1000;
	public static final MJLocationSource DEFAULT_SOURCE = MJLocationSource.AMAP_LOCATION;
	/**
	 * 默认 locationOption
	 */
	public MJLocationOptions mDefaultOptions;
	/**
	 * 当前的定位provider
	 */
	private AbsLocationWorker locationWorker;

	/**
	 * mDefaultOptions is public and is passed to workers by reference, so a caller that edits its
	 * fields changes every later call that relies on the defaults.
	 */
	public MJLocationManager() {
		mDefaultOptions = new MJLocationOptions();
		mDefaultOptions.allowMockLocation = false;
		mDefaultOptions.forceWifiScan = false;
		mDefaultOptions.locationOnce = true;
		mDefaultOptions.needAddress = true;
		mDefaultOptions.locationTimeOut = DEFAULT_TIMEOUT;
		mDefaultOptions.interval = DEFAULT_INTERVAL;
		mDefaultOptions.killProcess = false;
		mDefaultOptions.mode = MJLocationOptions.MJLocationMode.Battery_Saving;
	}

	/**
	 * 开始地理编码
	 *
	 * @param context 上下文
	 * @param query 反解条件
	 * @param listener 解析结果监听
	 */
	public void startGeoQuery(Context context, MJReGeoCodeQuery query, MJOnGeoCodeSearchListener listener) {
		// AMAP_WEB is the only source the geo switch below handles, and any other value ends at
		// the same worker anyway.
		startGeoQuery(context, MJGeoQuerySource.AMAP_WEB, query, listener);
	}

	/**
	 * 开始定位
	 *
	 * @param context
	 * @param listener
	 */
	public void startLocation(Context context, MJLocationListener listener) {
		startLocation(context, DEFAULT_SOURCE, listener);
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		// locationWorker is null until the first startLocation that gets past the cache check, so
		// this does nothing before then.
		if (locationWorker != null) {
			locationWorker.stopLocation();
		}
	}

	/**
	 * 开始地理编码
	 *
	 * @param context context
	 * @param source source 暂时只支持 AMAP_WEB
	 * @param query 解析条件
	 * @param listener 解析结果监听
	 */
	public void startGeoQuery(Context context, MJGeoQuerySource source, MJReGeoCodeQuery query, MJOnGeoCodeSearchListener listener) {
		// The arguments are checked in the order listener, query, context; source is not checked,
		// so a null source throws from the switch instead.
		if (listener == null) {
			throw new IllegalArgumentException("MJOnGeoCodeSearchListener should not be null");
		}
		if (query == null) {
			throw new IllegalArgumentException("MJReGeoCodeQuery should not be null");
		}
		if (context == null) {
			throw new IllegalArgumentException("Context is needed for location should not be null");
		}
		AbsReGeoWorker<Request, AmapRestApiResult> geoWorker;
		// Every source, AMAP included, reaches AmapRestReGeoWorker through the default branch.
		switch (source) {
			case AMAP_WEB:
			default:
				geoWorker = new AmapRestReGeoWorker();
				break;
		}
		// geoWorker is local, so stopLocation cannot cancel a running geo query.
		geoWorker.startGeoQuery(context, query, listener);
	}

	/**
	 * 开始定位
	 *
	 * @param context
	 * @param source
	 * @param listener
	 */
	public void startLocation(Context context, MJLocationSource source, MJLocationListener listener) {
		startLocation(context, source, mDefaultOptions, listener);
	}

	/**
	 * 开始定位
	 *
	 * @param context
	 * @param source
	 * @param listener
	 */
	public void startLocation(Context context, MJLocationSource source, MJLocationOptions locationOptions, MJLocationListener listener) {
		// A null locationOptions is replaced by mDefaultOptions rather than rejected.
		if (listener == null) {
			throw new IllegalArgumentException("MJLocationListener should not be null");
		}
		if (context == null) {
			throw new IllegalArgumentException("Context is needed for location should not be null");
		}
		if (locationOptions == null) {
			locationOptions = mDefaultOptions;
		}
		// When no fresh locate is needed and a cached location exists, onLocateSuccess runs at
		// once on the caller's thread and the method returns before stopLocation, so a worker
		// already running is left running.
		boolean isneed = HistoryLocationHelper.isLocationNeeded(context, source);
		if (!isneed) {
			MJLocation location = HistoryLocationHelper.getHistoryLocation(context, source);
			// A missing cached location falls through to a real locate even when the helper said
			// none was needed.
			if (location != null) {
				listener.onLocateSuccess(location);
				MJLogger.i("MJLocationManager", " no need to locate for just located, return cached location");
				return;
			}
		}
		// A null source throws NullPointerException here. Each call stops the previous
		// locationWorker before replacing it.
		stopLocation();
		switch (source) {
			case MOJI_LOCATION:
				locationWorker = new MJLocationWorker();
				break;
			case AMAP_LOCATION:
				locationWorker = new AmapLocationWorker();
				break;
			case GSM_NETWORK:
				locationWorker = new GSMLocationWorker();
				break;
			case CDMA_NETWORK:
				locationWorker = new CDMALocationWorker();
				break;
			case IP_LOCATION:
				locationWorker = new IPLocationWorker();
				break;
			case MOJI_V3_LOCATION:
				locationWorker = new MJV3LocationWorker();
				break;
			// No current MJLocationSource constant reaches this branch; a constant added later
			// would get the Amap worker.
			default:
				locationWorker = new AmapLocationWorker();
				break;
		}
		// The listener is handed to the worker, and all later success or error callbacks come from
		// that worker.
		locationWorker.startLocation(context, listener, locationOptions);
	}
}
