package com.dradenix.base.adDownloadStat;

import java.io.Serializable;

/**
 * What a download ad click leaves for the later download and install reports. Stored with Gson
 * (keyed by the downloaded file), so the fields keep their names.
 */
public class AdAppConversionEventData implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 广告id */
    public long id;
    /** 广告主，GDT 的广告还要上报转化链接 */
    public String type;
    /** 转化上报链接，__ACTION_ID__ 在上报时填入 */
    public String eventUrl;
    public String ad_title;
    public String unique_id;
    /** 广告位 */
    public int position;
    /** 1 为下载广告 */
    public int isDownload;
    public int downloadType;
    /** 开屏广告id */
    public long advertId;
    public DownloadMonitors downloadMonitors;
}
