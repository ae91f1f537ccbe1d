/*
 * Sends statistics messages over the ad socket through a single lazily created instance.
 * feedClickStatReport turns a feed click into an AdRequest builder of type OTHERS_TYPE at position
 * POS_FEED_CLICK and hands it to reportStat. reportStat passes any builder that has at least one
 * position to AdSocketManager and only logs the outcome.
 */
package com.dradenix.mjad.statistics;

import android.text.TextUtils;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.launchserver.AdCommonInterface.Action;
import com.dradenix.launchserver.AdCommonInterface.ActionType;
import com.dradenix.launchserver.AdCommonInterface.AdPosition;
import com.dradenix.launchserver.AdCommonInterface.AdType;
import com.dradenix.launchserver.AdCommonInterface.ContentType;
import com.dradenix.launchserver.AdCommonInterface.FeedClick;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.base.network.socket.AdSocketManager;
import com.dradenix.mjad.common.data.AdParamsFactory;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.tool.log.MJLogger;

public class StatReportManager {
    public static final String TAG = "StatReportManager";
    /**
     * Holder idiom: the JVM creates the instance the first time getInstance touches this class,
     * giving a lazy singleton without explicit locking.
     */
    private static class StatReportManagerHolder {
        private static StatReportManager instance = new StatReportManager();
    }

    public static StatReportManager getInstance() {
        return StatReportManagerHolder.instance;
    }

    /**
     * feed 流 图文、视频 点击上报
     *
     * @param url  点击详情地址
     * @param feedId 广告或内容 id
     * @param isVideo 是否时视频列表 true 是 false 否
     */
    public void feedClickStatReport(String url,int feedId,boolean isVideo){
        // A null or empty url means no report is built or sent.
        if(TextUtils.isEmpty(url)){
            return;
        }
        AdCommonInterface.AdRequest.Builder builder = AdCommonInterface.AdRequest.newBuilder();
        builder.setType(AdType.OTHERS_TYPE);
        builder.addPosition(AdPosition.POS_FEED_CLICK);
        FeedClick.Builder clickBuilder=FeedClick.newBuilder();

        Action.Builder actionBuilder=Action.newBuilder();
        actionBuilder.setActionType(ActionType.content_click);
        actionBuilder.setUrl(url);
        // The content type is video when isVideo is true and text otherwise.
        if(isVideo){
            actionBuilder.setContentType(ContentType.video);
        }else {
            actionBuilder.setContentType(ContentType.text);
        }
        clickBuilder.setPositionId(feedId);
        clickBuilder.setAction(actionBuilder);
        // The device manufacturer comes from AdParamsFactory.getPhoneType and goes into every feed
        // click report.
        clickBuilder.setManufacturer(AdParamsFactory.getPhoneType());

        builder.setFeedClick(clickBuilder);
        reportStat(builder);
    }

    public void reportStat(final AdCommonInterface.AdRequest.Builder builder) {
        {
            MJLogger.d(TAG, "reportStat is run");
            // A null builder, or one with no positions, is dropped; feedClickStatReport always
            // adds one position, so its builders pass this check.
            if (builder == null || builder.getPositionCount() <= 0) {
                return;
            }
            // None of the callbacks return anything to the caller, and failures are at most
            // logged, so reportStat gives no result.
            AdSocketManager.getInstance().sendMessage(builder, new AdRequestCallback() {
                @Override
                public void onSuccess(Object data, String sessionId) {

                }

                @Override
                public void onFailed(ERROR_CODE code, String sessionId) {

                }

                @Override
                public void onRequestErr(ERROR_CODE code) {
                    MJLogger.d(TAG,"请求失败了。   "+sessionId);
                }

                @Override
                public void onRequestSucceed(AdCommonInterface.AdResponse data) {
                    MJLogger.d(TAG,"请求成功了。   "+sessionId);

                }
            });
        }
    }

    /**
     * The private constructor leaves getInstance as the only way to obtain the manager.
     */
    private StatReportManager(){

    }


}
