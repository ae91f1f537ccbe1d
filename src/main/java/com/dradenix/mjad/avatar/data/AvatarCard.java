/*
 * Ad card data built on the shared click data, which supplies the id and position used in
 * toString. Fields are filled directly, and only adCardNativeInfoList starts non-null.
 */
package com.dradenix.mjad.avatar.data;

import com.dradenix.mjad.base.data.AdCardNativeInfo;
import com.dradenix.mjad.base.data.AdIconInfo;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.data.MojiClickData;

import java.util.ArrayList;
import java.util.List;

/**
 * 形象旁的广告卡片（气泡）：样式 adStyle，文字、按钮、图标，弹出/手动队列的位置和上限，有效期
 */
public class AvatarCard extends MojiClickData {
    public int adStyle;//卡片样式
    public String wordsContent;//主标题
    public String wordsColor;//主标题颜色
    public AdImageInfo wordsImg;//卡片文字底图
    public String buttonContent;//按钮文字
    public String buttonColor;//按钮文字颜色
    public AdImageInfo buttonImg;//按钮背景图
    public AdIconInfo iconInfo;//ICON 图片
    public boolean isEject;//是否强制弹出
    public long intervalTime;//弹出间隔（分钟）
    public boolean isCarousel;//是否轮播
    public long cardShowTime;//展示时长（秒）
    /**
     * Start index and limit of the card in the pop-up queue and in the manual queue.
     */
    public int popQueueStart;
    public int popQueueLimit;
    public int manualQueueStart;
    public int manualQueueLimit;
    public long endTime;//下线时间（毫秒）
    public AdImageInfo videoUrl;//视频链接
    public AdImageInfo videoCover;//视频封面
    public boolean isAutoPlay;
    public long playValidTime;
    public int duration;
    public List<AdCardNativeInfo> adCardNativeInfoList = new ArrayList<>();

    @Override
    public String toString() {
        // Prints only the id, position, style and headline; image, timing and queue fields are
        // left out.
        return "AvatarCard{id=" + id + ", position=" + position + ", adStyle=" + adStyle + ", wordsContent=" + wordsContent + '}';
    }
}
