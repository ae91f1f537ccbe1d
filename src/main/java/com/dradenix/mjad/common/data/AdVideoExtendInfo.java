/*
 * Copies a server video descriptor into a serializable form: the repeat flag, the last-frame link,
 * text, button label and icon, and the progress monitors. It also records the property type passed
 * alongside.
 */
package com.dradenix.mjad.common.data;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.data.AdImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频广告的扩展信息：循环播放、末帧点击链接、播放进度监测
 */
public class AdVideoExtendInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean isRepeat;
    public String lastFrameClickUrl = "";
    public String lastFrameText = "";//末帧描述
    public String linkContent = "";//末帧按钮文字
    public AdImageInfo lastFrameIcon;//末帧图标
    public int property_type;
    public List<VideoProgressMonitors> videoProgressMonitors;

    public AdVideoExtendInfo(AdCommonInterface.VideoInfo videoInfo, int propertyType) {
        this.property_type = propertyType;
        // With a null descriptor only property_type is set; the strings stay empty and the icon
        // and monitor list stay null.
        if (videoInfo == null) {
            return;
        }
        isRepeat = videoInfo.getIsRepeat();
        lastFrameClickUrl = videoInfo.getLastFrameClickUrl();
        lastFrameText = videoInfo.getLastFrameText();
        linkContent = videoInfo.getLinkContent();
        // The icon is copied field by field only when present; otherwise lastFrameIcon stays null.
        if (videoInfo.hasLastFrameIcon()) {
            AdCommonInterface.ImageInfo icon = videoInfo.getLastFrameIcon();
            lastFrameIcon = new AdImageInfo();
            lastFrameIcon.imageId = icon.getImageId();
            lastFrameIcon.imageUrl = icon.getImageUrl();
            lastFrameIcon.width = icon.getWidth();
            lastFrameIcon.height = icon.getHeight();
        }
        // The list is created only when there is at least one monitor, so consumers must treat
        // null as none.
        if (videoInfo.getVideoProgressMonitorsCount() > 0) {
            videoProgressMonitors = new ArrayList<>();
            for (AdCommonInterface.VideoProgressMonitor monitor : videoInfo.getVideoProgressMonitorsList()) {
                VideoProgressMonitors item = new VideoProgressMonitors();
                item.setProgressPercent(monitor.getProgressPercent());
                item.setVideoProgressUrl(monitor.getVideoProgressUrl());
                videoProgressMonitors.add(item);
            }
        }
    }

    @Override
    public String toString() {
        // Logs only the monitor count, not the URLs; a null list prints 0.
        return "AdVideoExtendInfo{" +
                "isRepeat=" + isRepeat +
                ", lastFrameClickUrl='" + lastFrameClickUrl + '\'' +
                ", property_type=" + property_type +
                ", videoProgressMonitors=" + (videoProgressMonitors == null ? 0 : videoProgressMonitors.size()) +
                '}';
    }
}
