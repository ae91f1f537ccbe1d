/*
 * Extends the shared ad record with what a click needs: title, ad ids, download flags, red dot,
 * position statistic, and the jump target with its skip, SDK, open type and partner. It inherits
 * Serializable, so objects such as AdRedDot held here must be serializable too.
 */
package com.dradenix.mjad.base.data;

import com.dradenix.mjad.enumdata.MojiAdOpenType;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.enumdata.MojiAdSdkType;
import com.dradenix.mjad.enumdata.MojiAdSkipType;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.mjad.reddot.data.AdRedDot;

public class MojiClickData extends MojiRecordData {

    public AdRedDot adRedDot;//  广告点开时候获取到的广告红点
    public String title = "";//点击广告的广告标题
    public long advertId;//开屏广告id
    public int isDownload; //是否下载广告
    public MojiAdPositionStat adPositionStat;//广告位置统计
    public int downloadType;//广告下载类型
    public MojiAdSkipType skipType = MojiAdSkipType.SKIPIN;
    public String clickUrl = "";
    public MojiAdSdkType sdkType;
    public MojiAdOpenType openType = MojiAdOpenType.OPEN_DEFAULT_URL;
    public ThirdAdPartener partener = ThirdAdPartener.PARTENER_NONE;

}
