/*
 * Builds and sends the splash ad request over the ad socket, including the day's display history
 * kept in MojiAdPreference. getAdInfo marks that splash counts should be counted. It then clears
 * the stored history when the last saved request time falls on another calendar day, and hands off
 * to AdRequest.getAdInfo. sendMsg fills the inherited builder with type, position, last shown id,
 * today's show count and ids, and a phone-model flag. It then sends the builder, keeps the
 * returned session id and notifies statistics event "3".
 */
package com.dradenix.mjad.splash.network;

import android.content.Context;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.SplashTimeHolder;
import com.dradenix.mjad.base.network.AdRequest;
import com.dradenix.mjad.base.network.socket.AdSocketManager;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.statistics.AdStatisticsUtil;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AdSplashRequest extends AdRequest<AdSplashRequestCallback> {

    /**
     * Set only by the three-argument constructor; the two-argument one leaves it false.
     */
    private boolean needSocket;
    /**
     * Holds the id returned by AdSocketManager.sendMessage; null until sendMsg has run.
     */
    public String sessionId;
    private boolean fromNotification = false;

    public AdSplashRequest(Context context, boolean fromNotification) {
        super(context);
        this.fromNotification = fromNotification;
    }

    public AdSplashRequest(Context mContext, boolean needSocket, boolean fromNotification) {
        super(mContext);
        this.needSocket = needSocket;
        this.fromNotification = fromNotification;
    }

    private void resetIfNewDay(MojiAdPreference adPreference) {
        if (!isSameDay(new Date(adPreference.getSplashRequestTime()))) {
            // The time is saved only on a reset, so it marks the first request of each day, not
            // the latest one.
            adPreference.saveSplashRequestTime(System.currentTimeMillis());
            adPreference.saveShowedSplashAdIds(null);
            adPreference.saveSplashShowCount(0);
            adPreference.saveTodaySplashAdIds(null);
            adPreference.saveSplashAdShowLastId(0);
            MJLogger.d("AdSplashRequest", "sea splash 轮播-AdSplashRequest-新一天清0");
        }
    }

    private boolean isSameDay(Date lastDate) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(new Date());
        c2.setTime(lastDate);
        // Compares calendar dates in the device's default time zone, not elapsed time: 23:50 and
        // 00:10 the next day count as different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DATE) == c2.get(Calendar.DATE);
    }

    @Override
    public void getAdInfo(AdSplashRequestCallback callback) {
        MojiAdPreference adPreference =  new MojiAdPreference(mContext);
        adPreference.saveNeedStatSplashCount(true);
        resetIfNewDay(adPreference);//启动时间跨天
        super.getAdInfo(callback);
    }

    @Override
    protected void sendMsg(AdSplashRequestCallback callback) {
        // Recorded before the builder is filled, so the stored start time includes building and
        // sending.
        SplashTimeHolder.setsSocketStartTime(System.currentTimeMillis());
        MojiAdPreference adPreference =  new MojiAdPreference(mContext);
        builder.setType(AdCommonInterface.AdType.SPLASH);
        builder.addPosition(AdCommonInterface.AdPosition.POS_SPLASH);
        // Version 2 is sent only when the request comes from a notification and the preference
        // says not to show splash in that case.
        if(fromNotification) {
            MojiAdPreference preference = new MojiAdPreference();
            if(!preference.getIfShowSplashFromNotification()) {
                builder.setVersion(2);
            }
        }
        // existing ad ids are sent as an empty list
        builder.addAllExsitedAdIds(new ArrayList<>());

        builder.setAlreadyShowId(adPreference.getSplashAdShowLastId());       //上次展示id
        builder.setDisplayTimes(adPreference.getSplashShowCount());      //当天展示次数
        builder.addAllLastAdIds(adPreference.getTodaySplashAdIds());   //当天展示id
        // The flag is 1 when AdUtil's model check passes, else 0.
        builder.setPhoneModel(AdUtil.doXiaomiSplash() ? 1 :0);
        MJLogger.d("zdxsplashbid", "sea splash 轮播-AdSplashRequest-"
                + adPreference.getSplashAdShowLastId() + "---"
                + adPreference.getSplashShowCount() + "---"
                + adPreference.getTodaySplashAdIds() + "     是否请求小米开屏广告  " + AdUtil.doXiaomiSplash());
        // needSocket is passed through unchanged; it is false unless the three-argument
        // constructor set it.
        sessionId = AdSocketManager.getInstance().sendMessage(needSocket, builder, callback);
        AdStatisticsUtil.getInstance().notifyEvent("3", null);
    }
}
