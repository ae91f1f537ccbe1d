/*
 * Collects timing and outcome events for ad requests, material downloads and shows in memory,
 * keyed first by session and then by ad position, and logs each record as one JSON line when it is
 * reported. Every event method goes through put, which finds or creates the record under the
 * instance lock. Splash events all use the fixed splash key, and common events use the caller's
 * position. Reporting removes the record before formatting it, so a record is logged at most once,
 * and a later event for the same session and position starts a new record. One shared instance is
 * reached through getInstance.
 */
package com.dradenix.mjad.statistics;

import com.dradenix.tool.log.MJLogger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 广告请求、素材下载与展示的耗时记录。每次请求（sessionId）每个广告位一条记录，
 * 广告位展示或退出时把该广告位的记录汇总输出并清除。
 */
public class AdStatistics {
    private static final String TAG = "AdStatistics";
    private static final int POS_SPLASH = -1;//开屏记录的 key

    /**
     * sessionId -> 广告位 -> 记录
     */
    private final Map<String, Map<Integer, Record>> mRecords = new HashMap<>();

    /**
     * adId stays 0 until a set...AdId call. events is a LinkedHashMap, so JSON fields come out in
     * the order their keys were first added. Putting an existing key replaces its value but keeps
     * its original position.
     */
    private static class Record {
        long adId;
        final Map<String, Object> events = new LinkedHashMap<>();

        void put(String key, Object value) {
            events.put(key, value);
        }
    }

    private AdStatistics() {
    }

    /**
     * The holder class is initialised on first use, so the instance is created lazily, and the
     * JVM's class initialisation keeps that creation to a single instance.
     */
    public static AdStatistics getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Get-or-create under the lock, returning the live record so callers can change it. A null
     * sessionId is stored under "" and shares a bucket with an empty sessionId.
     */
    private synchronized Record record(String sessionId, int position) {
        String key = sessionId == null ? "" : sessionId;
        Map<Integer, Record> bySession = mRecords.get(key);
        if (bySession == null) {
            bySession = new HashMap<>();
            mRecords.put(key, bySession);
        }
        Record record = bySession.get(position);
        if (record == null) {
            record = new Record();
            bySession.put(position, record);
        }
        return record;
    }

    /**
     * This block takes the same lock record() uses, so the lookup and the event write happen as
     * one step relative to report and remove.
     */
    private void put(String sessionId, int position, String key, Object value) {
        synchronized (this) {
            Record record = record(sessionId, position);
            record.put(key, value);
        }
    }

    // ---------------- 开屏 ----------------

    public void startRequestSplashAd(String sessionId, int position, long time, boolean isLaunch) {
        // Both values go into the splash record. The position argument does not affect the key,
        // and a repeated call in the same session overwrites both values in place.
        put(sessionId, POS_SPLASH, "request_start", time);
        put(sessionId, POS_SPLASH, "is_launch", isLaunch);
    }

    public void endRequestSplashAd(String sessionId, long time) {
        put(sessionId, POS_SPLASH, "request_end", time);
    }

    public void requestSplashAdFail(String sessionId) {
        put(sessionId, POS_SPLASH, "request_fail", true);
    }

    public void requestSplashAdTimeOut(String sessionId) {
        put(sessionId, POS_SPLASH, "request_timeout", true);
    }

    public void noSplashAd(String sessionId) {
        put(sessionId, POS_SPLASH, "no_ad", true);
    }

    public void noSplashAdData(String sessionId) {
        put(sessionId, POS_SPLASH, "no_ad_data", true);
    }

    /**
     * Only the last id set before appOver is logged, and if none was set, ad_id is logged as 0.
     */
    public void setSplashAdId(String sessionId, long adId) {
        record(sessionId, POS_SPLASH).adId = adId;
    }

    public void startRequestThirdSplash(String sessionId, long time) {
        put(sessionId, POS_SPLASH, "third_start", time);
    }

    public void startRequestSplashImg(String sessionId, long time) {
        put(sessionId, POS_SPLASH, "img_start", time);
    }

    public void endRequestSplashImg(String sessionId, long time) {
        put(sessionId, POS_SPLASH, "img_end", time);
    }

    public void requestSplashImgFail(String sessionId) {
        put(sessionId, POS_SPLASH, "img_fail", true);
    }

    /**
     * Unlike the request events, the show time is read from the wall clock here rather than passed
     * in by the caller.
     */
    public void showSplashAd(String sessionId) {
        put(sessionId, POS_SPLASH, "show", System.currentTimeMillis());
    }

    /**
     * 开屏结束，输出开屏记录
     */
    public void appOver(String sessionId) {
        // Logs and removes only this session's splash record; common positions of the same session
        // are kept.
        report(sessionId, POS_SPLASH);
    }

    // ---------------- 普通广告位 ----------------

    public void startRequestCommonAd(String sessionId, int position, long time) {
        put(sessionId, position, "request_start", time);
    }

    /**
     * This writes the same request_start key as startRequestCommonAd, so the later call wins: for
     * example, a common start at 100 followed by a background start at 150 logs request_start 150.
     */
    public void startRequestBgAd(String sessionId, int position, long time) {
        put(sessionId, position, "request_start", time);
    }

    public void endRequestCommonAd(String sessionId, int position, long time) {
        put(sessionId, position, "request_end", time);
    }

    /**
     * 请求结束并记下返回的广告 id（形象卡片按位置分别记）
     */
    public void endRequestCommonAd(String sessionId, int position, long time, long adId) {
        // Writes request_end and the ad id in one call by delegating to the two single-purpose
        // methods.
        endRequestCommonAd(sessionId, position, time);
        setCommonAdId(sessionId, position, adId);
    }

    public void requestCommonAdFail(String sessionId, int position) {
        put(sessionId, position, "request_fail", true);
    }

    public void requestCommonAdTimeOut(String sessionId, int position) {
        put(sessionId, position, "request_timeout", true);
    }

    public void noCommonAd(String sessionId, int position) {
        put(sessionId, position, "no_ad", true);
    }

    /**
     * Last write wins, as with setSplashAdId.
     */
    public void setCommonAdId(String sessionId, int position, long adId) {
        record(sessionId, position).adId = adId;
    }

    public void startRequestCommonThirdAd(String sessionId, int position, long time) {
        put(sessionId, position, "third_start", time);
    }

    public void endRequestCommonThirdAd(String sessionId, int position, long time) {
        put(sessionId, position, "third_end", time);
    }

    public void requestCommonThirdAdFail(String sessionId, int position) {
        put(sessionId, position, "third_fail", true);
    }

    public void startRequestCommonImg(String sessionId, int position, long time) {
        put(sessionId, position, "img_start", time);
    }

    public void endRequestCommonImg(String sessionId, int position, long time) {
        put(sessionId, position, "img_end", time);
    }

    public void requestCommonImgFail(String sessionId, int position) {
        put(sessionId, position, "img_fail", true);
    }

    public void startRequestCommonThirdImg(String sessionId, int position, long time) {
        put(sessionId, position, "third_img_start", time);
    }

    public void endRequestCommonThirdImg(String sessionId, int position, long time) {
        put(sessionId, position, "third_img_end", time);
    }

    public void requestCommonThirdImgFail(String sessionId, int position) {
        put(sessionId, position, "third_img_fail", true);
    }

    public void showCommonAd(String sessionId, int position) {
        put(sessionId, position, "show", System.currentTimeMillis());
    }

    public void showCommonThirdAd(String sessionId, int position) {
        put(sessionId, position, "third_show", System.currentTimeMillis());
    }

    public void noShowCommonAd(String sessionId, int position) {
        put(sessionId, position, "no_show", true);
    }

    public void noShowCommonThirdAd(String sessionId, int position) {
        put(sessionId, position, "third_no_show", true);
    }

    /**
     * 输出并清除该广告位在所有请求中的记录
     */
    public void sendCommonStatistics(int position) {
        sendCommonStatistics(position, true);
    }

    /**
     * @param show false 时只清除不输出
     */
    public void sendCommonStatistics(int position, boolean show) {
        // The session map is copied under the lock and then iterated without it, because report
        // and remove take sessions out of mRecords during the loop. Sessions with no record at
        // this position are skipped inside remove, and sessions added after the copy are not
        // visited.
        Map<String, Map<Integer, Record>> copy;
        synchronized (this) {
            copy = new HashMap<>(mRecords);
        }
        for (String sessionId : copy.keySet()) {
            if (show) {
                report(sessionId, position);
            } else {
                remove(sessionId, position);
            }
        }
    }

    /**
     * 退出应用时清除所有记录
     */
    public synchronized void clearData() {
        // Drops every session at once without logging any of them.
        mRecords.clear();
    }

    /**
     * Also removes the session entry once its last position is gone, so empty maps are not kept.
     * Returns null when the session or position is absent.
     */
    private synchronized Record remove(String sessionId, int position) {
        Map<Integer, Record> bySession = mRecords.get(sessionId == null ? "" : sessionId);
        if (bySession == null) {
            return null;
        }
        Record record = bySession.remove(position);
        if (bySession.isEmpty()) {
            mRecords.remove(sessionId == null ? "" : sessionId);
        }
        return record;
    }

    /**
     * The record is detached first, so an event arriving for the same session and position while
     * this runs goes into a fresh record, not this one.
     */
    private void report(String sessionId, int position) {
        Record record = remove(sessionId, position);
        if (record == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // For example, a splash record could log
            // {"session_id":"s1","position":-1,"ad_id":0,"request_start":100,"is_launch":true},
            // with the event fields in insertion order.
            json.put("session_id", sessionId);
            json.put("position", position);
            json.put("ad_id", record.adId);
            // The event map is read under the same lock that put holds while writing it.
            synchronized (this) {
                for (Iterator<Map.Entry<String, Object>> it = record.events.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, Object> entry = it.next();
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            MJLogger.d(TAG, json.toString());
        } catch (Exception e) {
            // If building the JSON fails, the error is logged, but the record has already been
            // removed and is lost.
            MJLogger.e(TAG, e);
        }
    }

    private static class SingletonHolder {
        private static final AdStatistics INSTANCE = new AdStatistics();
    }
}
