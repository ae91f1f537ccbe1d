/*
 * Pairs a decoded GifDrawable with the ZipImageBean it came from, so a later step knows its view
 * and ad.
 */
package com.dradenix.mjad.common.view.creater.bean;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 解码完成的 gif 与它对应的图片数据
 */
public class ZipImageGifDrawable {
    public ZipImageBean zipImageBean;
    public GifDrawable gifDrawable;

    public ZipImageGifDrawable(ZipImageBean zipImageBean, GifDrawable gifDrawable) {
        this.zipImageBean = zipImageBean;
        this.gifDrawable = gifDrawable;
    }
}
