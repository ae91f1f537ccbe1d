/*
 * Picks a locally cached fallback ad for an ad position. The constructor decides once, from the
 * city's weather detail, whether fallbacks may be shown. getLocalAdHolder checks that flag and
 * whether the position supports fallbacks. It then loads the stored ads for the mapped position
 * from the cache database and keeps those that resolveLocalAd accepts. resolveLocalAd requires the
 * current time to be inside the ad's window and its image or icon file to exist in the holder
 * cache directory, and rewrites the ad's URLs to that file. One accepted ad is returned at random,
 * or null when none qualify.
 */
package com.dradenix.mjad.cache.data;

import android.text.TextUtils;

import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.cache.db.CacheDbManager;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.preload.MD5Parser;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalAdHolder {
	/**
	 * Stays false unless the constructor finds a weather detail with country 0; while false, the
	 * single-argument getLocalAdHolder returns null for every position.
	 */
	private boolean isDomesticCity = false;

	public LocalAdHolder(AreaInfo areaInfo) {
		if (null != areaInfo) {
			final Weather mWeather = WeatherProvider.getInstance().getWeather(areaInfo.cityId);
			if (null != mWeather //
					&& null != mWeather.mDetail//
					&& mWeather.mDetail.country == 0) { //国内城市
				isDomesticCity = true;
				return;
			}
			// Reached when the weather or its detail is missing or country is nonzero; a null
			// areaInfo skips even this log.
			MJLogger.v("zdxcache", " 城市信息为空，不展示打底广告");
		}

	}

	/**
	 * 检测广告是否在展示时间内且本地已缓存对应文件
	 *
	 * @param adCommon
	 *            对应广告位的广告
	 * @return 是否有效
	 */
	private boolean resolveLocalAd(AdCommon adCommon) {
		if (null != adCommon) {
			// Converted to seconds, so startTime and endtime are compared as seconds.
			long nowTime = System.currentTimeMillis() / 1000;
			// Both bounds are exclusive: with startTime 100 and endtime 200, a now of 100 or 200
			// is rejected and only 101 through 199 pass.
			if (nowTime <= adCommon.startTime || nowTime >= adCommon.endtime) {
				MJLogger.v("zdxcache", "   广告位 " + adCommon.position + "  不在合法展示的时间范围内 " + adCommon.position + "   start=" + adCommon.startTime + "  end= " + adCommon.endtime + "   now="
						+ nowTime);

				return false;
			}

			// Group 2 reads imageInfo and group 1 reads iconInfo; any other group falls through to
			// return false.
			int group = AdDispatcher.getHolderAdPositionGroup(adCommon.position);
			if (2 == group) {
				if (null == adCommon.imageInfo) {
					MJLogger.v("zdxcache", "   广告位 " + adCommon.position + "  是image类型 Imageinfo为空");
					return false;
				}

				String existFile = getCachedFilePath(adCommon.position, adCommon.imageInfo.imageUrl);
				if (!TextUtils.isEmpty(existFile)) {
					// Mutates the ad passed in, so the caller receives it pointing at the cached
					// file instead of the remote URL; videoFilePath is set as well.
					adCommon.videoFilePath = "file://" + existFile;
					adCommon.imageInfo.imageUrl = "file://" + existFile;
					return true;
				}

			} else if (1 == group) {
				if (null == adCommon.iconInfo) {
					MJLogger.v("zdxcache", "   广告位 " + adCommon.position + "  是icon类型 iconinfo为空");
					return false;
				}

				String existFile = getCachedFilePath(adCommon.position, adCommon.iconInfo.iconUrl);
				if (!TextUtils.isEmpty(existFile)) {
					adCommon.videoFilePath = "file://" + existFile;
					adCommon.iconInfo.iconUrl = "file://" + existFile;
					return true;
				}
			}

		}

		// Also reached when the cached file is missing, so ads whose file was never downloaded are
		// dropped.
		return false;

	}

	private String getCachedFilePath(MojiAdPosition position, String url) {
		if (!TextUtils.isEmpty(url) && position != null) {
			MD5Parser parser = new MD5Parser();
			// The cached file is named by the parser's "filename" entry; without that entry no
			// path is built.
			Map commonurlMap = parser.parse(url);
			if (null != commonurlMap && commonurlMap.containsKey("filename")) {
				String md5 = (String) commonurlMap.get("filename");
				if (!TextUtils.isEmpty(md5)) {
					// The path is the holder cache directory, then the position's string form,
					// then the separator, then the name.
					File holderAdCacheFile = new File(AdUtil.getPathCacheHolderAd() + position + FilePathUtil.FILE_URL_SEPARATOR + md5);
					if (holderAdCacheFile.exists()) {
						return holderAdCacheFile.getPath();
					}
				}
			}
		}

		// Null for an empty url, a null position, no usable name, or a file that does not exist;
		// callers test the result with TextUtils.isEmpty.
		return null;

	}

	/**
	 * 展示打底数据
	 *
	 * @param adPosition
	 *            广告位
	 */
	public AdCommon getLocalAdHolder(AdCommonInterface.AdPosition adPosition, boolean isCandyAdPosition) {
		// Sets the flag only for this call; the city check result is restored afterwards.
		if (isCandyAdPosition)
			// 不看城市，只要有就能展示
		{
			// Restoring in finally keeps the constructor's result even if the lookup throws.
			boolean savedDomesticCity = isDomesticCity;
			isDomesticCity = true;
			try {
				return getLocalAdHolder(adPosition);
			} finally {
				isDomesticCity = savedDomesticCity;
			}
		}
		return getLocalAdHolder(adPosition);
	}

	/**
	 * 本地打底数据
	 */
	public AdCommon getLocalAdHolder(AdCommonInterface.AdPosition adPosition) {
		if (!isDomesticCity) {
			MJLogger.v("zdxcache", " 非国内城市，不展示打底广告 " + adPosition.name());
			return null;
		}

		// Checked before any database access, so unsupported positions cost no query.
		if (!AdDispatcher.checkShuoldCacheHolder(adPosition)) {
			MJLogger.v("zdxcache", " 该广告位不支持打底广告 " + adPosition.name());
			return null;
		}

		MojiAdPosition position = AdDispatcher.getMojiAdPosition(adPosition);
		if (position == null) {
			return null;
		}
		CacheDbManager db = new CacheDbManager();
		List<AdCommon> list = db.getDataByAdPosition(position);

		if (null == list || list.isEmpty()) {
			return null;
		}

		List<AdCommon> noOutdateList = new ArrayList<>();
		for (AdCommon adCommon : list) {
			// Each accepted ad has already had its URLs rewritten to the local file by this call.
			boolean isResolve = resolveLocalAd(adCommon);
			if (isResolve) {
				noOutdateList.add(adCommon);
			}
		}

		if (null == noOutdateList || noOutdateList.isEmpty()) {
			return null;
		}

		// 如果有多条有效广告，随机返回其中一条
		int index = (int) (Math.random() * noOutdateList.size());
		return noOutdateList.get(index);

	}
}
