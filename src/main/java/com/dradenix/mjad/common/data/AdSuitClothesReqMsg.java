package com.dradenix.mjad.common.data;

import java.util.List;

/**
 * 形象换装广告请求的客户端状态
 */
public class AdSuitClothesReqMsg {
    public List<Long> mShowAdIds;//已展示过的换装广告id
    public long mShowId;//当前城市正在展示的换装广告id
    public int mShowAdIndex;//轮播到的位置
    public boolean mIsRollPoling;//是否从轮播中启动
    public int mShowTimes;//已展示次数
}
