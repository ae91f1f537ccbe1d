/*
 * Groups the target ImageView, the image data, the owning ad and a source tag for one ad image
 * load; the constructor fills the public fields.
 */
package com.dradenix.mjad.common.view.creater.bean;

import android.widget.ImageView;

import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.common.data.AdCommon;

/**
 * 加载一张广告图片所需的数据，在图片加载的 Observable 链中传递
 */
public class ZipImageBean {
    public ImageView view;
    public AdImageInfo adImageInfo;
    public AdCommon adCommon;
    public String sourceTag;

    public ZipImageBean(ImageView view, AdImageInfo adImageInfo, AdCommon adCommon, String sourceTag) {
        this.view = view;
        this.adImageInfo = adImageInfo;
        this.adCommon = adCommon;
        this.sourceTag = sourceTag;
    }
}
