/*
 * Abstract base for ad requests: each constructor stores whichever inputs it receives (context,
 * one ad position or a list of positions, feed intervals, a feed tab id, advert ids), then creates
 * a fresh request builder with the red-packet field preset. Callers invoke getAdInfo, which checks
 * network connectivity and permissions before handing the callback to the subclass's sendMsg. If
 * either check fails, the callback gets a NONET failure and nothing is sent.
 */
package com.dradenix.mjad.base.network;

import android.Manifest;
import android.content.Context;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.common.data.FeedInterval;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.permission.EasyPermissions;

import java.util.List;

/**
 * 这是一个基类
 */
public abstract class AdRequest<T extends AdRequestCallback> {
    private static final int RED_PACKET_VALUE = 2;
    /**
     * Both permissions must be granted for getAdInfo to send; lacking either gives the same NONET
     * failure as being offline.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
    };

    public Context mContext;
    public AdCommonInterface.AdPosition mAdPosition;
    protected List<FeedInterval> mFeedIntervals;
    protected List<Long> mAdvertIds;
    /**
     * Stays -1 unless the five-argument constructor supplies a feed tab id.
     */
    protected int mFeedtabId = -1;
    protected List<AdCommonInterface.AdPosition> mAdPostions;
    /**
     * Created by initBuilder in every constructor, so it is never null once construction ends;
     * sendMsg implementations can add fields to it.
     */
    protected AdCommonInterface.AdRequest.Builder builder;

    public AdRequest(Context context, AdCommonInterface.AdPosition adPosition) {
        this.mContext = context;
        this.mAdPosition = adPosition;
        initBuilder();
    }

    public AdRequest(Context context, AdCommonInterface.AdPosition adPosition, List<FeedInterval> feedIntervals,
                     List<Long> advertIds) {
        this.mContext = context;
        this.mAdPosition = adPosition;
        this.mFeedIntervals = feedIntervals;
        this.mAdvertIds = advertIds;
        initBuilder();
    }

    public AdRequest(Context context, AdCommonInterface.AdPosition adPosition, List<FeedInterval> feedIntervals,
                     int feedTabId, List<Long> advertIds) {
        this.mContext = context;
        this.mAdPosition = adPosition;
        this.mFeedIntervals = feedIntervals;
        this.mFeedtabId = feedTabId;
        this.mAdvertIds = advertIds;
        initBuilder();
    }

    public AdRequest(Context context, List<AdCommonInterface.AdPosition> adPostions) {
        this.mContext = context;
        this.mAdPostions = adPostions;
        initBuilder();
    }

    public AdRequest(Context context) {
        mContext = context;
        initBuilder();
    }

    /**
     * Each instance gets its own builder, so request fields never leak between requests; only the
     * red-packet value is set here.
     */
    private void initBuilder() {
        builder = AdCommonInterface.AdRequest.newBuilder();
        builder.setRedPacket(RED_PACKET_VALUE);
    }

    public void getAdInfo(T callback) {
        // Permissions are checked against the application context from AppDelegate, not against
        // mContext.
        if (DeviceTool.isConnected() && EasyPermissions.hasPermissions(AppDelegate.getAppContext(), REQUIRED_PERMISSIONS)) {
            sendMsg(callback);
        } else {
            // Reported synchronously on the calling thread, and sendMsg is skipped.
            callback.onHandlerFailed(ERROR_CODE.NONET);
        }
    }

    /**
     * Called only after getAdInfo's connectivity and permission checks pass.
     */
    protected abstract void sendMsg(T callback);
}
