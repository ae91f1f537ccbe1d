/*
 * Builds an AdCommonInterface ad request and sends it through the shared socket manager under the
 * message type given at construction. The constructors decide which inherited fields are filled: a
 * position list or a single position, feed tab, comment number, feed intervals, advert IDs and the
 * first-screen flag. sendMsg copies whichever are set into the builder. For the feed-top position
 * it adds a per-day request counter read from preferences, then hands the builder and callback to
 * the socket manager.
 */
package com.dradenix.mjad.common.network;

import android.content.Context;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.network.AdRequest;
import com.dradenix.mjad.base.network.socket.AdSocketManager;
import com.dradenix.mjad.common.data.FeedInterval;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.tool.log.MJLogger;

import java.util.List;

public class MjAdCommonRequest extends AdRequest<MjAdCommonRequestCallback> {

    /**
     * Stays -1 when one of the feed constructors is used, since they take no message type, and is
     * then sent as -1.
     */
    private int messageType = -1;
    /**
     * -1 means unset; only values of 0 or more are written into the request.
     */
    private int commentNumber=-1;
    private boolean isFeedFirstScreen=false;

    public MjAdCommonRequest(Context context, int messageType, List<AdCommonInterface.AdPosition> adPositions) {
        super(context, adPositions);
        this.messageType = messageType;
    }

    public MjAdCommonRequest(int messageType,Context context,  AdCommonInterface.AdPosition mAdPostion ) {
        super(context, mAdPostion);
        this.messageType = messageType;
    }
    public MjAdCommonRequest(int feedTab,int messageType,Context context,  AdCommonInterface.AdPosition mAdPostion ) {
        super(context, mAdPostion);
        this.mFeedtabId = feedTab;
        this.messageType = messageType;
    }

    public MjAdCommonRequest(int commentNumber,int feedTab,int messageType,Context context,  AdCommonInterface.AdPosition mAdPostion ) {
        super(context, mAdPostion);
        this.mFeedtabId = feedTab;
        this.messageType = messageType;
        this.commentNumber = commentNumber;
    }

    public MjAdCommonRequest(Context context, AdCommonInterface.AdPosition mAdPostion, List<FeedInterval> mFeedIntervals, int feedTap, List<Long> mAdvertIds) {
        super(context, mAdPostion, mFeedIntervals, feedTap,mAdvertIds);
    }

    public MjAdCommonRequest(Context context, AdCommonInterface.AdPosition mAdPostion, List<FeedInterval> mFeedIntervals, int feedTap, List<Long> mAdvertIds,boolean isFeedFirstScreen) {
        super(context, mAdPostion, mFeedIntervals, feedTap,mAdvertIds);
        this.isFeedFirstScreen=isFeedFirstScreen;
    }


    public void getAdInfo(MjAdCommonRequestCallback callback) {
        super.getAdInfo(callback);
    }

    protected void sendMsg(MjAdCommonRequestCallback callback) {
        AdCommonInterface.AdRequest.Builder builder = AdCommonInterface.AdRequest.newBuilder();
        // These two values are the same for every request, whichever constructor was used.
        builder.setRedPacket(2);
        builder.setType(AdCommonInterface.AdType.OTHERS_TYPE);
        // A non-empty position list wins. The single position is used only when the list is null
        // or empty, and no position is added when both are absent.
        if (mAdPostions != null && !mAdPostions.isEmpty()) {
            builder.addAllPosition(mAdPostions);
        } else if (mAdPosition != null) {
            builder.addPosition(mAdPosition);
        }
        if(mFeedIntervals != null && !mFeedIntervals.isEmpty()){
            AdCommonInterface.FeedInterval.Builder feedIntervalBuild = null;
            for (FeedInterval item : mFeedIntervals) {
                // Each local FeedInterval becomes its own message entry, with advert ID, self
                // count and tab copied field by field.
                feedIntervalBuild = AdCommonInterface.FeedInterval.newBuilder();
                feedIntervalBuild.setAdvertId(item.advert_id);
                feedIntervalBuild.setFeedSelfCount(item.feed_self_count);
                feedIntervalBuild.setFeedTab(item.feed_tab);
                builder.addFeedInterval(feedIntervalBuild);
            }
        }
        // Set unconditionally, so whatever the inherited feed tab field holds is sent even when no
        // constructor assigned it.
        builder.setFeedTab(mFeedtabId);
        if(mAdvertIds != null && mAdvertIds.size()>0){
            builder.addAllAdvertIds(mAdvertIds);
        }
        if(commentNumber>-1){
            builder.setCommentNumber(commentNumber);
        }

        if (mAdPosition == AdCommonInterface.AdPosition.POS_FRONT_PAGE_FEED_STREAM_TOP){
            //请求fedd顶部广告的频率加入请求协议里面
            MojiAdPreference mAdPreference = new MojiAdPreference();
            long updateTime= mAdPreference.getMainFeedTopBannerFrequencyTime();
            // Both times are cut to whole days since the epoch, at 86,400,000 ms per day, so this
            // compares UTC calendar days. For example, 90,000,000 ms and 170,000,000 ms both give
            // day 1.
            boolean isSameDay =  (int)(System.currentTimeMillis()/(24 * 60 * 60 * 1000)) == (int)(updateTime/(24 * 60 * 60 * 1000));
            int cureentDay=(int)(System.currentTimeMillis()/(24 * 60 * 60 * 1000));
            int updateTimeDay=(int)(updateTime/(24 * 60 * 60 * 1000));
            MJLogger.v("zdxFeedTopBanner","  feed顶部banner上传的频次 -- 当前存储的频率是否是同一天的数据-- "+isSameDay+"   updateTimeDay-"+updateTimeDay+"  cureentDay- "+cureentDay+"   实际上传的频率--  "+(updateTimeDay == cureentDay?mAdPreference.getMainFeedTopBannerFrequency():0));
            // On a new day the stored count is reset to 0 in preferences, so counting restarts
            // from zero.
            if (isSameDay){
                builder.setFeedtopRquestFrequency(mAdPreference.getMainFeedTopBannerFrequency());
            }else {
                //不是同一天的，上传0，然后恢复成 0
                int mainFeedTopBannerFrequency= updateTimeDay == cureentDay?mAdPreference.getMainFeedTopBannerFrequency():0;
                builder.setFeedtopRquestFrequency(mainFeedTopBannerFrequency);
                mAdPreference.setMainFeedTopBannerFrequency(0);
            }
            // This is the value the request finally carries: the stored frequency when the days
            // match, otherwise 0.
            int mainFeedTopBannerFrequency= updateTimeDay == cureentDay?mAdPreference.getMainFeedTopBannerFrequency():0;
            builder.setFeedtopRquestFrequency(mainFeedTopBannerFrequency);
        }
        // Sent for every position, and false unless the six-argument constructor set it.
        builder.setIsFeedFirstScreen(isFeedFirstScreen);
            // The message type picks the socket message, and the socket manager delivers the
            // response to the callback.
            AdSocketManager.getInstance().sendMessage(messageType, builder, callback);
    }
}
