/*
 * Holds app-wide static timestamps for splash timing and turns them into a splash-duration
 * statistics event. Callers set the cold start time, the hot start time and the start and end of
 * the splash network request through the static setters, then call one of the two eventSplashTime
 * overloads when the splash ends. Both overloads build the same property JSON and differ only in
 * where the ad id and partner id come from. They read the same static fields, so the setters must
 * run before the report for their values to appear in it.
 */
package com.dradenix.mjad;

import com.dradenix.mjad.base.data.MojiClickData;
import com.dradenix.mjad.base.data.MojiRecordData;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.mjad.splash.data.AdMojiSplash;
import com.dradenix.mjad.splash.data.AdSplashVideo;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;

import org.json.JSONObject;

/**
 * 开屏用的静态时间记录，记录app启动的开始时间。
 */
public class SplashTimeHolder {
    /**
     * Cold start reference, set when the class is first loaded and replaceable by setStartTime; a
     * cold-start report measures its duration from here.
     */
    private static long startTime = System.currentTimeMillis();
    /**
     * Hot start reference, used instead of startTime when a report is flagged as a hot start.
     */
    private static long hotStartTime = System.currentTimeMillis();
    public static final long SPLASH_TIME_DIFF = 8000; // 8s

    /**
     * -1 marks the socket times as unset; every use checks for a positive value, so unset times
     * leave property3 and property5 out of the report.
     */
    private static long socketStartTime = -1;
    private static long socketEndTime = -1;

    public static long getStartTime() {
        return startTime;
    }

    public static void setHotStartTime(long hotStartTime) {
        SplashTimeHolder.hotStartTime = hotStartTime;
    }

    public static void setStartTime(long startTime) {
        SplashTimeHolder.startTime = startTime;
    }

    public static void setsSocketEndTime(long socketEndTime) {
        SplashTimeHolder.socketEndTime = socketEndTime;
    }

    public static void setsSocketStartTime(long socketStartTime) {
        SplashTimeHolder.socketStartTime = socketStartTime;
    }

    private SplashTimeHolder() {

    }
	
	/**
	 * 开屏事件跟踪，上报开屏展示时长。
	 * @param adSplash 开屏数据
	 * @param isHotStart 是否是热启动
	 * @param isCoolExitStart 是否是冷启动的点击退出
	 * @param isAdvanceSocketStart 是否是提前的开屏网络加载
	 */
    public static void eventSplashTime(AdMojiSplash adSplash, boolean isHotStart, boolean isCoolExitStart, boolean isAdvanceSocketStart) {
        // Both references must be positive, even though only one of them is used for the duration.
        if (startTime > 0 && hotStartTime > 0) {
            try {
                long duration;
                JSONObject propertyJson = new JSONObject();

                // -1 is reported as property1 when the ad or its position stat is missing.
                int position = -1;
                if (adSplash != null && adSplash.adPositionStat != null){
                    position = adSplash.adPositionStat.getmValue();
                }
                propertyJson.put("property1", position);
                JSONObject property6Json = new JSONObject();
                // 上报第二属性
                if (position == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY.getmValue() && adSplash != null
                        && adSplash.adSplashThirdToShow != null && adSplash.adSplashThirdToShow.partener != null) {
                    propertyJson.put("property2", adSplash.adSplashThirdToShow.partener.getId());
                    property6Json.put("id",adSplash.adSplashThirdToShow.id);
                   
                } else if (adSplash != null && adSplash.mojiSpalsh != null){
                    property6Json.put("id",adSplash.mojiSpalsh.id);
                }

                propertyJson.put("property4", isCoolExitStart ? "1" : "0"); // 是否退出后启动的。

                // property5 is the network request time, sent only when both ends are set and the
                // end comes after the start; for example, start 1500 and end 2300 give 800.
                if (socketStartTime > 0 && socketEndTime > 0 && (socketEndTime - socketStartTime) > 0) {
                    propertyJson.put("property5", (socketEndTime - socketStartTime));
                }
                property6Json.put("isBoost", isAdvanceSocketStart ? "1" : "0");
                propertyJson.put("property6", property6Json);

                // Duration runs from the matching start reference to now, and property3 is how
                // long after that reference the request began. Cold example: startTime 1000,
                // socketStartTime 1500 and now 4000 give a duration of 3000 and a property3 of
                // 500.
                if (isHotStart) {
                    duration = System.currentTimeMillis() - hotStartTime;
                    if (hotStartTime > 0 && socketStartTime > hotStartTime) {
                        propertyJson.put("property3", socketStartTime - hotStartTime);
                    }
                } else {
                    duration = System.currentTimeMillis() - startTime;
                    if (startTime > 0 && socketStartTime > startTime) {
                        propertyJson.put("property3", socketStartTime - startTime);
                    }
                }


                // 超过30秒的不上报
                if (duration < 30000) {
                    // Durations of 30000 ms or more are dropped; the event label is "0" for a hot
                    // start and "1" for a cold one.
                    EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_AD_SPLASH_DU, isHotStart ? "0" : "1", duration,
                            propertyJson);
                }
            } catch (Exception e) {
                // Any exception while building the JSON or sending the event is logged, and the
                // report is skipped.
                MJLogger.e("SplashTimeHolder", e);
            }
        }
    }

	/**
	 * Builds the same report as the AdMojiSplash overload, but the id always comes from the video
	 * ad itself and the partner is read directly from it.
	 */
	public static void eventSplashTime(AdSplashVideo adSplash, boolean isHotStart, boolean isCoolExitStart, boolean isAdvanceSocketStart) {
		if (startTime > 0 && hotStartTime > 0) {
			try {
				long duration;
				JSONObject propertyJson = new JSONObject();

				int position = -1;
				if (adSplash != null && adSplash.adPositionStat != null) {
					position = adSplash.adPositionStat.getmValue();
				}
				propertyJson.put("property1", position);
				// 上报第二属性
				if (position == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY.getmValue() && adSplash != null
						 && adSplash.partener != null) {
					propertyJson.put("property2", adSplash.partener.getId());

				}

				JSONObject property6Json = new JSONObject();
				if (adSplash != null) {
					property6Json.put("id", adSplash.id);
				}


				propertyJson.put("property4", isCoolExitStart ? "1" : "0"); // 是否退出后启动的。

				if (socketStartTime > 0 && socketEndTime > 0 && (socketEndTime - socketStartTime) > 0) {
					propertyJson.put("property5", (socketEndTime - socketStartTime));
				}
				property6Json.put("isBoost", isAdvanceSocketStart ? "1" : "0");
				propertyJson.put("property6", property6Json);

				if (isHotStart) {
					duration = System.currentTimeMillis() - hotStartTime;
					if (hotStartTime > 0 && socketStartTime > hotStartTime) {
						propertyJson.put("property3", socketStartTime - hotStartTime);
					}
				} else {
					duration = System.currentTimeMillis() - startTime;
					if (startTime > 0 && socketStartTime > startTime) {
						propertyJson.put("property3", socketStartTime - startTime);
					}
				}


				// 超过30秒的不上报
				if (duration < 30000) {
					EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_AD_SPLASH_DU, isHotStart ? "0" : "1", duration,
							propertyJson);
				}
			} catch (Exception e) {
				MJLogger.e("SplashTimeHolder", e);
			}
		}
	}
    
}
