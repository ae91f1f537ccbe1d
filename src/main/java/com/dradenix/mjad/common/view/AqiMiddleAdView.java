/*
 * Air quality middle banner that requests its ad position from the constructor, so creating the
 * view starts loading.
 */
package com.dradenix.mjad.common.view;

import android.content.Context;

import com.dradenix.launchserver.AdCommonInterface;

/**
 * 空气质量页中部 banner 广告：创建后即请求本广告位
 */
public class AqiMiddleAdView extends CommonAdView {

    public AqiMiddleAdView(Context context) {
        super(context);
        loadPositionData(AdCommonInterface.AdPosition.POS_AIR_INDEX_MIDDLE_BANNER);
    }
}
