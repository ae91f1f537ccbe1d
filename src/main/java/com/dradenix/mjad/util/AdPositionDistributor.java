/*
 * Chooses ad image dimensions. For splash ads it matches the current screen's width-to-height
 * ratio against five fixed sizes. For other ads it maps an ad style code to a width and height. It
 * also checks whether an image style code fits an ad style. All methods are static and keep no
 * state beyond the fixed tables.
 */
package com.dradenix.mjad.util;

import com.dradenix.tool.DeviceTool;

/**
 * 广告位分配器：根据屏幕尺寸和广告样式获取图片尺寸
 */

public class AdPositionDistributor {

    // 由于有些手机shenm比例找不到，只能找一个相近的的图片
    private static int[][] splashSizes = {
            {1080,1920},//16:9
            {1242,1863},//2:3
            {1200,1600},//3:4
            {1280,1530},//5:6
            {1280,755}//1.69
    };

    /**
     * Each ratio equals width/height of the splashSizes entry at the same index. For example,
     * 1080/1920 = 0.5625 and 1280/755 ≈ 1.695.
     */
    private static float aspectRatio916 = 0.5625f;// 16:9
    private static float aspectRatio23 = 0.6666667f;
    private static float aspectRatio34 = 0.75f;
    private static float aspectRatio56 = 0.8366013f;
    private static float aspectRatioWide = 1.6953642f;


    /**
     * 获取splash广告图片的长宽 根据屏幕尺寸获取一个相近的尺寸比例
     *
     * @return 长宽
     */
    public static int[] getSplashParamsByScreenSize() {
        // This is a nearest-ratio search. Each check replaces the candidate only when the new
        // entry is strictly closer, so a tie keeps the earlier entry. Example: a 1080x2340 screen
        // gives 0.4615, which is 0.101 from 0.5625 but 0.205 from 0.6667, so the 1080x1920 entry
        // is kept.
        float ratio = (float) DeviceTool.getScreenWidth() / DeviceTool.getScreenHeight();
        float minRatio = ratio - aspectRatio916;
        int[] resultRatio = splashSizes[0];
        if (Math.abs(minRatio) > Math.abs(ratio - aspectRatio23)) {
            minRatio = ratio - aspectRatio23;
            resultRatio = splashSizes[1];
        }

        if (Math.abs(minRatio) > Math.abs(ratio - aspectRatio34)) {
            minRatio = ratio - aspectRatio34;
            resultRatio = splashSizes[2];
        }
        if (Math.abs(minRatio) > Math.abs(ratio - aspectRatio56)) {
            minRatio = ratio - aspectRatio56;
            resultRatio = splashSizes[3];

        }
        if (Math.abs(minRatio) > Math.abs(ratio - aspectRatioWide)) {
            resultRatio = splashSizes[4];
        }

        // Returns the table's own array, so a caller that writes into it changes every later
        // result.
        return resultRatio;
    }

    /**
     * 根据广告样式获取图片部分参数
     */
    public static int[] getImageParamsByAdStyle(int adStyle) {
        // Styles 2, 3 and 6 get 228x150. Any other value, unknown ones included, gets 690x388. A
        // new array is built on each call.
        int[] params = new int[2];
        switch (adStyle) {
            case 2:
            case 3:
            case 6:
                params[0] = 228;
                params[1] = 150;
                break;
            default:
                params[0] = 690;
                params[1] = 388;
                break;
        }
        return params;
    }

    /**
     * 检查广告接口返回的广告样式与图片样式是否匹配
     *
     * @param adStyle  广告样式
     * @param imgStyle 图片样式
     * @return true:匹配 false:不匹配
     */
    public static boolean isImagesStyleValid(int adStyle, int imgStyle) {
        if (adStyle == 6) {
            return imgStyle == 3;
        } else {
            return imgStyle == 1;
        }
    }
}
